/*
 * Sends the typed e-mail id to the server's forget-password endpoint and tells the user the
 * outcome. The submit listener checks the connection, then emptiness, then format, stores the
 * trimmed text in email, disables the button and starts Sendpassword. That task resets and fills
 * status off the UI thread, and onPostExecute reads it to choose between a toast that returns to
 * Loginpage and an alert that keeps this screen. The email and status fields are the state shared
 * between the listener and the task.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.EditTextValidation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server to mail the password of a registered e-mail id. Loginpage finished when it
 * opened this screen, so leaving it opens Loginpage again.
 */
public class forgetpass extends Activity
{
	EditText edt_email;
	Button submit;
	TextView textback;
	WebView rur_hourse;
	ConnectionDetector cd;
	String email, status;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpass);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		cd = new ConnectionDetector(getApplicationContext());

		edt_email = (EditText) findViewById(R.id.edt_email);
		submit = (Button) findViewById(R.id.submit);
		textback = (TextView) findViewById(R.id.textback);
		// The WebView acts as the busy indicator: Sendpassword shows it before the request and
		// hides it afterwards.
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		textback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				openLogin();
			}
		});

		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				submit.startAnimation(anim);
				// Surrounding spaces are dropped before the length check and before the request;
				// the validator trims as well, so both check the same text.
				email = edt_email.getText().toString().trim();
				if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please check your internet connection.");
				}
				else if (email.length() == 0)
				{
					showFailedAlertBox("Please Enter Your Email id");
				}
				else if (!EditTextValidation.isValidEmail(edt_email))
				{
					showFailedAlertBox("Please Enter Valid Email id");
				}
				else
				{
					// Stays disabled until onPostExecute, so a second tap cannot start a parallel
					// request that would overwrite the shared email and status.
					submit.setEnabled(false);
					new Sendpassword().execute();
				}
			}
		});
	}

	private void openLogin()
	{
		Intent in = new Intent(getApplicationContext(), Loginpage.class);
		startActivity(in);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this screen; openLogin is still needed because Loginpage is
		// no longer on the back stack to return to.
		super.onBackPressed();
		openLogin();
	}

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
	}

	private class Sendpassword extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cleared so that a status left by an earlier request cannot be read as this request's
			// answer.
			status = null;
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Uri.encode keeps characters such as + or & in the id from changing the query string.
			JSONObject json = JSONfunctions
					.getJSONfromURL("https://backend.example/app/forgetpassword.php?email="
							+ Uri.encode(email));
			// A null result or a missing "response" key throws here and is swallowed, leaving
			// status null, which onPostExecute reports as "Please try again".
			try
			{
				JSONArray jarray = json.getJSONArray("response");
				// With several entries the last one's status is kept; an empty array leaves status
				// null.
				for (int i = 0; i < jarray.length(); i++)
				{
					status = jarray.getJSONObject(i).getString("status");
				}
			}
			catch (Exception e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args)
		{
			rur_hourse.setVisibility(View.GONE);
			submit.setEnabled(true);
			// Comparing from the literal side also covers a null status, which falls through to
			// the last branch.
			if ("1".equals(status))
			{
				Toast.makeText(getApplicationContext(),
						"Your password has been sent to " + email, Toast.LENGTH_LONG).show();
				// Only a success leaves this screen; on "0" or any other answer the user stays
				// here to try again.
				openLogin();
			}
			else if ("0".equals(status))
			{
				showFailedAlertBox("This Email id is not registered");
			}
			else
			{
				showFailedAlertBox("Please try again");
			}
		}
	}
}
