/*
 * Fragment that fetches one user's activity figures from the backend and shows them in three text
 * views. onCreateView reads the "id" argument and sets up the WebView rur_hourse, which shows an
 * animated GIF. It then starts the Savedata task only when Utils reports a network; otherwise it
 * shows an alert. Savedata makes rur_hourse visible before the request and fills the shared status
 * and count fields on its worker thread. On the UI thread it then hides rur_hourse and either
 * writes the counts into the views or shows a retry alert.
 */
package com.ellefen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_free extends Fragment
{
	
	WebView rur_hourse;
	TextView textView2, ride,ref;
	String id, status, ids, no_of_download, first_ride_taken, total_mony;
	
	boolean doubleBackToExitPressedOnce = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity, container, false);
		// getArguments() must carry an "id" string; Savedata appends it to the activity request
		// URL without encoding.
		id = getArguments().getString("id");
		
		textView2 = (TextView) view.findViewById(R.id.textView2);
		
		ride = (TextView) view.findViewById(R.id.ride);
		ref = (TextView) view.findViewById(R.id.ref);
		
		rur_hourse = (WebView) view.findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://backend.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		// Returning false leaves the touch unconsumed, so the WebView's own touch handling still
		// runs; the listener only switches clickable off.
		rur_hourse.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				rur_hourse.setClickable(false);
				return false;
			}
		});
		
		if (Utils.isNetworkAvailable(getActivity()))
		{
			new Savedata().execute();
		}
		else
		{
			showFailedAlertBox("Please check your internet connection.");
		}
		
		return view;
	}
	
	// shows alert with only msg and ok button.
	private void showFailedAlertBox(String aMsg)
	{
		new AlertDialog.Builder(getActivity()).setMessage(aMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).show();
	} // end of showFailedAlertBox()
	
	// loads the user's activity stats
	class Savedata extends AsyncTask<String, String, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}
		
		protected String doInBackground(String... args)
		{
			ArrayList<HashMap<String, String>> xml = new ArrayList<HashMap<String, String>>();
			JSONObject json = JSONfunctions.getJSONfromURL("https://backend.example/dhanno/app/activity.php?id=" + id);
			try
			{
				// Each element of the "response" array overwrites the same fields, so only the
				// last element's values survive. Any exception, such as a missing key, is
				// swallowed and leaves the fields as they were, which on a fresh fragment means
				// status stays null.
				JSONArray jarray = json.getJSONArray("response");
				System.out.println("Login json right click  " + jarray);
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					status = r.getString("status");
					
					ids = r.getString("id");
					no_of_download = r.getString("no_of_download");
					first_ride_taken = r.getString("first_ride_taken");
					total_mony = r.getString("total_mony");
					
				}
			}
			catch (Exception e)
			{
			}
			return null;
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Only status "1" counts as success; null or any other value falls through to the
			// alert branch.
			if ("1".equals(status))
			{
				rur_hourse.setVisibility(View.GONE);
				textView2.setText(no_of_download);
				ride.setText(first_ride_taken);
				ref.setText(total_mony);				
			}
			else
			{
				rur_hourse.setVisibility(View.GONE);
				// isAdded() guards the dialog because showFailedAlertBox builds it from
				// getActivity(), which returns null once the fragment has been detached while the
				// request ran.
				if (isAdded())
				{
					showFailedAlertBox("Please try again");
				}
			}
		}
	}

}
