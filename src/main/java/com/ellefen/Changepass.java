/*
 * Activity that lets a user change their password by entering the old one and the new one twice.
 * The submit listener validates the fields in a fixed order. StartChangePassword then rechecks the
 * network and that the two new entries match before starting DownloadOld. DownloadOld shows the
 * WebView rur_hourse while it sends the id in the URL and the encoded passwords as a form string.
 * It stores the reply's status, which onPostExecute maps to a success, mismatch or retry alert.
 * The back text, the backs layout and the system back key all finish the activity.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Changepass extends Activity
{
	Button submit;
	RelativeLayout backs, hidekeboard;
	EditText edt_password, edt_newpass, edt_retype;
	String error, status, id;
	TextView back;
	ConnectionDetector cd;
	WebView rur_hourse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepass);
		
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		cd = new ConnectionDetector(getApplicationContext());
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_password.setBackgroundColor(Color.TRANSPARENT);
		edt_newpass = (EditText) findViewById(R.id.edt_newpass);
		edt_newpass.setBackgroundColor(Color.TRANSPARENT);
		
		edt_retype = (EditText) findViewById(R.id.edt_retype);
		edt_retype.setBackgroundColor(Color.TRANSPARENT);
		submit = (Button) findViewById(R.id.submit);
		back = (TextView) findViewById(R.id.back);
		backs = (RelativeLayout) findViewById(R.id.backs);
		hidekeboard = (RelativeLayout) findViewById(R.id.layout);
		
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://backend.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setScrollbarFadingEnabled(true);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		
		// Tapping the outer layout plays the fade animation and asks the input method manager to
		// hide the soft keyboard for each of the three password fields.
		hidekeboard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				hidekeboard.startAnimation(anim);
				InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(edt_newpass.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(edt_retype.getWindowToken(), 0);
			}
		});
		backs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				backs.startAnimation(anim);
				finish();
			}
		});
		
		id = getIntent().getStringExtra("id");
		submit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				submit.startAnimation(animation);
				// Checks run top to bottom and stop at the first failure, so the user sees one
				// message at a time. The order is: connection, then each empty field in on-screen
				// order, then a new password equal to the old one. Only when all of these pass
				// does StartChangePassword run.
				if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please check your internet Connection");
				}
				else if (edt_password.getText().toString().equals(""))
				{
					showFailedAlertBox("Please Enter Old Password");
				}
				else if (edt_newpass.getText().toString().equals(""))
				{
					showFailedAlertBox("Please Enter New Password");
				}
				else if (edt_retype.getText().toString().equals(""))
				{
					showFailedAlertBox("Please Enter Retype New Password");
				}
				else if (edt_password.getText().toString().equals("")
						&& edt_newpass.getText().toString().equals("")
						&& edt_retype.getText().toString().equals(""))
				{
					showFailedAlertBox("Please Enter all the Fields");
				}
				else if (edt_password.length() < 0)
				{
					showFailedAlertBox("Please Enter Password");
					submit.setEnabled(true);
				}
				else if (edt_password.getText().toString()
						.equals(edt_newpass.getText().toString()))
				{
					showFailedAlertBox("Password must differ from old password");
				}
				else
				{
					StartChangePassword();
				}
				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				back.startAnimation(anim);
				finish();
			}
		});
		
	}
	
	private void StartChangePassword()
	{
		// The network is checked again here through Utils, separately from the ConnectionDetector
		// check in the submit listener. The retype must equal the new password exactly; for
		// example "abc1" and "abc1 " differ, because no trimming is done.
		if (Utils.isNetworkAvailable(this))
		{
			if (edt_retype.getText().toString().equals(edt_newpass.getText().toString()))
			{
				new DownloadOld().execute();
			}
			else
			{
				submit.setEnabled(true);
				showFailedAlertBox("Password Not match");
			}
		}
		else
		{
			submit.setEnabled(true);
			showFailedAlertBox("Please check your internet connection.");
		}
		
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
	
	/**
	 * Percent-encodes a value with UTF-8 so that characters such as & and = in a password cannot
	 * split the parameter string; for example "a b&c" becomes "a+b%26c". UTF-8 is a charset every
	 * Java platform must support, so the catch only turns the checked exception into an unchecked
	 * one.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	// sends the password change request
	private class DownloadOld extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
			
		}
		
		protected Void doInBackground(Void... params)
		{
			// Resetting status first stops the result of an earlier attempt from being read as
			// this attempt's result if the request or parsing fails.
			status = null;
			String password = edt_password.getText().toString();
			String newpassword = edt_newpass.getText().toString();
			System.out.println("change pass ====https://backend.example/dhanno/app/changepassword.php?id="
					+ id);
			JSONObject json = JSONfunctions
					.getJSONfromURL("https://backend.example/dhanno/app/changepassword.php?id=" + id,
							"password=" + encodeParam(password) + "&newpassword="
							+ encodeParam(newpassword));
			try
			{
				// Only error and status are kept in fields; the profile values are read into
				// locals and discarded. A missing key throws, and the empty catch then leaves
				// status as set so far, which is null if no element was read.
				JSONArray jarray = json.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					
					error = r.getString("error");
					status = r.getString("status");
					String profile_image = r.getString("profile_image");
					String name = r.getString("name");
					
					String mobile = r.getString("mobile");
					String email = r.getString("email");
					
				}
				
			}
			catch (Exception e)
			{
			}
			return null;
		}
		
		protected void onPostExecute(Void args)
		{
			rur_hourse.setVisibility(View.GONE);
			try
			{
				// "1" is success and "0" means the server rejected the old password. Anything
				// else, including null after a failed request, asks the user to retry.
				if ("1".equals(status))
				{
					
					showFailedAlertBox("Password Change Successfully");
					
					// The Handler is created on the UI thread, so finish() runs there 5000 ms
					// later, which leaves the success dialog on screen for that long.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							finish();
						}
					}, 5000);
					
				}
				
				else if ("0".equals(status))
				{
					
					showFailedAlertBox("Old Password Not Match");
				}
				else
				{
					showFailedAlertBox("Please try again");
				}
				
			}
			catch (Exception e)
			{
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
