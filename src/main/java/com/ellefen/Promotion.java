/*
 * Lets a user redeem a promo code. After a connectivity check, the apply button disables itself
 * and starts Savedata, which sends the typed code and the user id from the "id" intent extra to
 * the server off the UI thread. On the UI thread, the status of the last element in the reply's
 * "response" array decides the outcome: "1" sets a success message and closes the activity, any
 * other value shows an invalid-code alert, and no status at all asks the user to try again. Every
 * outcome re-enables the button and hides the animated loading image.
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
import android.view.KeyEvent;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion extends Activity {

	ConnectionDetector cd;
	WebView rur_hourse;
	TextView textback, textView2;
	EditText edtpromo;
	Button btn_apply;
	/**
	 * Savedata writes status on the background thread, and onPostExecute reads it.
	 */
	String status, id;
	RelativeLayout hide;

	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promition);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		// May be null when the extra is absent; encodeParam then returns null, and string
		// concatenation puts the text "null" into the URL.
		id = getIntent().getStringExtra("id");

		edtpromo = (EditText) findViewById(R.id.edtpromo);
		edtpromo.setBackgroundColor(Color.TRANSPARENT);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		textback = (TextView) findViewById(R.id.textback);
		cd = new ConnectionDetector(getApplicationContext());
		textView2 = (TextView) findViewById(R.id.textView2);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://app.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		hide = (RelativeLayout) findViewById(R.id.layout);

		// Returning false lets every key reach the EditText's normal handling.
		edtpromo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				return false;
			}
		});
		// Tapping the layout hides the soft keyboard opened for the code field.
		hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtpromo.getWindowToken(), 0);

			}
		});

		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		textback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before finish(), so taps made while the activity closes do nothing.
				textback.setEnabled(false);
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				finish();

			}
		});

		btn_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				btn_apply.startAnimation(anim);

				boolean IsConnectionAvailable = cd.isConnectingToInternet();
				if (IsConnectionAvailable == false) {
					showFailedAlertBox("Please Check  Your Internet Connection");
				} else {
					// Disabled only once the request starts; onPostExecute re-enables it on every
					// path, so this button runs one request at a time.
					btn_apply.setEnabled(false);
					new Savedata().execute();

				}
			}
		});

	}

	private void showFailedAlertBox(String aMsg)

	{
		new AlertDialog.Builder(this)

		.setMessage(aMsg)

		.setPositiveButton(android.R.string.yes,

		new DialogInterface.OnClickListener()

		{

			public void onClick(DialogInterface dialog, int which)

			{

				dialog.cancel();

			}

		}).show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Percent-encodes a query value as UTF-8, so that, for example, "AB 12&x" becomes "AB+12%26x"
	 * and the & cannot start a new parameter; null passes through unchanged. Every Java platform
	 * supports UTF-8, so the wrapped exception is not expected.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	class Savedata extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... args) {
			ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
			status = null;
			// The code text is read and encoded when the task runs, so the request carries
			// whatever the field holds at that moment.
			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL("https://app.example/dhanno/app/promo_code.php?&code="
							+ encodeParam(edtpromo.getText().toString())
							+ "&user_id=" + encodeParam(id));
			try {
				JSONArray jsonarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jsonarray);
				// Only the last element's status is kept. Any failure, including a null response,
				// is swallowed and leaves status null.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonojjects = jsonarray.getJSONObject(i);
					status = jsonojjects.getString("status");
					System.out.println("status  login   " + status);

				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// status is reset before each request, so a failed one leaves it null, which the
				// catch below reports.
				if (status.equals("1")) {
					btn_apply.setEnabled(true);
					textView2.setText("You have successfully apply Promo Code");
					rur_hourse.setVisibility(View.GONE);
					finish();

				} else {
					rur_hourse.setVisibility(View.GONE);
					btn_apply.setEnabled(true);
					showFailedAlertBox("Please Enter Valid Promo Code");

				}
			} catch (NullPointerException e) {
				// Reached when status is null: no reply, no "response" array, an empty array, or a
				// last row without "status".
				btn_apply.setEnabled(true);
				showFailedAlertBox("Please try again");
				rur_hourse.setVisibility(View.GONE);

			}
		}
	}

}
