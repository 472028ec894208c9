/*
 * Activity that downloads FAQ text from the backend and shows it in a single text view. onCreate
 * starts the Savedata task only when ConnectionDetector reports a connection; otherwise it shows
 * an alert and the page stays empty. Savedata shows the WebView rur_hourse while the request runs
 * and stores the text in the faq field. onPostExecute then either displays that text or reports it
 * as unavailable.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Faqs extends Activity
{
	
	ConnectionDetector cd;
	String faq;
	TextView textback, txttream;
	WebView rur_hourse;
	
	boolean doubleBackToExitPressedOnce = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		
		textback = (TextView) findViewById(R.id.textback);
		cd = new ConnectionDetector(getApplicationContext());
		
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://backend.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		
		// The back text only finishes this activity; no result is returned to the caller.
		textback.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				textback.startAnimation(anim);
				
				finish();
				
			}
		});
		txttream = (TextView) findViewById(R.id.txttream);
		
		if (!cd.isConnectingToInternet())
		{
			showFailedAlertBox("Please Check  Your Internet Connection");
		}
		else
		{
			new Savedata().execute();
		}
		
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	
	// shows alert with only msg and ok button.
	private void showFailedAlertBox(String aMsg)
	{
		new AlertDialog.Builder(this).setMessage(aMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).show();
	} // end of showFailedAlertBox()
	
	// loads the FAQ text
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
			JSONObject json = JSONfunctions
					.getJSONfromURL("https://backend.example/dhanno/appcontent/faq.php");
			try
			{
				// Every element's "faq" value overwrites the field, so with several elements only
				// the last is shown. A parse failure is swallowed and leaves faq as it was, which
				// is null on first load.
				JSONArray jarray = json.getJSONArray("response");
				System.out.println("Login json right click  " + jarray);
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					
					faq = r.getString("faq");
					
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
			rur_hourse.setVisibility(View.GONE);
			// Null covers both a failed request and a response without the key, and an empty
			// string is treated the same way. Either case shows the unavailable alert instead of a
			// blank page.
			if (faq == null || faq.equals(""))
			{
				showFailedAlertBox("FAQs are Not Available");
			}
			else
			{
				txttream.setText(faq);
				
			}
		}
	}
	
}
