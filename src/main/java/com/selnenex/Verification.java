/*
 * Runs the one-time-code step of sign-up. The activity sends the code typed into
 * Ed_OTPverification, with the incoming "id", to the server on a background thread. On success it
 * saves the returned profile in the "registartion" preferences and opens GoogleMAp_Activity. A
 * resend link asks the server for a fresh code, and Back wipes the saved preferences and returns
 * to Loginpage. Constant's static preference objects are shared with other screens, and a static
 * instance set in onStart lets outside code push a code into the field through updatemsg.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.selnenex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Verification extends Activity implements OnClickListener {
	/**
	 * These fields are written by DownloadOld on its worker thread and read back in its
	 * onPostExecute, which stores them in preferences; id and mob come from the launching intent.
	 */
	String email,name,mobile,id,status,address,riffral_code,wallet_balance,mob,bundle,profile_image;

	RelativeLayout linn, verification_another_phone_no_rl,_Rl_header;
	Button submit_verification;
	private EditText  Ed_OTPverification;
	Context context;


	Animation animSideDown;
	Animation animslideup;
	TextView resendotp, otpmsg;
	JSONObject jsonobject;
ConnectionDetector cd;

	boolean doubleBackToExitPressedOnce = false;
	WebView rur_hourse;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verificationpage);
		context = this;
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		submit_verification = (Button) findViewById(R.id.send_verification);
		resendotp = (TextView) findViewById(R.id.resendotp);
		Ed_OTPverification = (EditText) findViewById(R.id.otpno);
		otpmsg = (TextView) findViewById(R.id.otpmsg);
		Intent in = getIntent();
		// The "id" extra goes into both server query strings below, "Mobile" into the resend one. A
		// missing extra is sent as the text "null".
		bundle = in.getStringExtra("bundle");
		id = in.getStringExtra("id");
		mob = in.getStringExtra("Mobile");
		String otptext_str=in.getStringExtra("otptext");
		otpmsg.setText(otptext_str);
		cd=new ConnectionDetector(getApplicationContext());
		linn = (RelativeLayout) findViewById(R.id.mainlayout);
		// Animated loader shown while requests are running
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://app-server.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		// Mode 0 is MODE_PRIVATE. Constant's preference and editor must be set here before
		// DownloadOld or onBackPressed use them.
		Constant.register_preference = getSharedPreferences(
				"registartion", 0);
		Constant.register_preference_editor = Constant.register_preference
				.edit();
		Constant.register = Constant.register_preference.getBoolean(
				"register", false);
		if (Constant.register) {
			Constant.id = Constant.register_preference.getString("Id", Constant.id);
			Constant.OTP_VERIFY = Constant.register_preference.getString(
					"otp_verify", Constant.OTP_VERIFY);
			Constant.register_preference_editor.commit();
		
			// getString returns the stored value, or the in-memory Constant value when the key is
			// absent. So the skip happens when, for each key, either the saved value or the
			// in-memory one is non-null. finish() does not return, so the rest of onCreate still
			// runs.
			if (Constant.register_preference.getString("Id", Constant.id) != null
					&& Constant.register_preference.getString("otp_verify",
							Constant.OTP_VERIFY) != null) {

				Intent vin = new Intent(this, GoogleMAp_Activity.class);
				vin.putExtra("id", Constant.id);
				startActivity(vin);
				finish();
			}
		}

		if (in != null) {

			// Tapping the background fades the layout and hides the keyboard.
			linn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.anim_alpha);
					linn.startAnimation(anim);

					InputMethodManager imm = (InputMethodManager) getBaseContext()
							.getSystemService(
									getApplicationContext().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							Ed_OTPverification.getWindowToken(), 0);
				}

			});

			

		}

		Ed_OTPverification.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter never submits: with an empty field it shows an alert, otherwise it hides the
				// keyboard. Returning true consumes Enter for every key action.
				if ((keyCode == event.KEYCODE_ENTER)) {
					if (Ed_OTPverification.getText().toString().equals(""))

					{
						showFailedAlertBox("Please Enter Otp");

					} else if (Ed_OTPverification.getText().toString() != null) {
						InputMethodManager imm = (InputMethodManager) getBaseContext()
								.getSystemService(
										getApplicationContext().INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								Ed_OTPverification.getWindowToken(), 0);
					}

					return true;
				}
				return false;
			}

		});

		resendotp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled before the request so repeat taps cannot start a second resend. It is
				// enabled again when the request ends or cannot start.
				resendotp.setEnabled(false);
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				linn.startAnimation(anim);
				boolean is_connected=Utils.isNetworkAvailable(Verification.this);
				if(is_connected){
				new ProductListById().execute();
				}
				else
				{
					resendotp.setEnabled(true);
					showFailedAlertBox("Please check internet connection");
				}

			}

		});

		submit_verification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				submit_verification.startAnimation(animation);
				
				// Stored before the request so a successful DownloadOld saves this typed code
				// under "otp_verify".
				Constant.OTP_VERIFY = Ed_OTPverification.getText().toString();
				boolean is_connected=Utils.isNetworkAvailable(Verification.this);
				if(is_connected){
				// getText().toString() gives a string, so the length check decides; an empty field
				// shows the alert instead of sending.
				if ((Ed_OTPverification.getText().toString() != null)
						&& (Ed_OTPverification.getText().toString().length() > 0)) {

					new DownloadOld().execute();
				} else {

					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
							context);
					dlgAlert.setMessage("Please fill required field");
					dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
					dlgAlert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

					dlgAlert.setCancelable(false);
					dlgAlert.create().show();

				}

			}
	else
		Utils.ShowDialog(1, Verification.this, "");
			}

		});

	}

	/**
	 * Returns whichever Verification last ran onStart, or null before the first onStart.
	 */
	public static Verification getinstance() {

		return Verification.instance;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Verification.instance = this;

	}

	/**
	 * Replaces the field's text; since it touches a view it has to be called on the main thread.
	 */
	public void updatemsg(String msgdata) {
		this.Ed_OTPverification.setText(msgdata);
	}

	@Override
	public void onClick(View v) {

	}

	private void showProgressDialog() {
		
		                  }

	private void hideProgressDialog() {
		 
		
	}


	private static Verification instance;

	/**
	 * Checks the typed code against the server and, when status is "1", turns the reply into a
	 * saved login.
	 */
	private class DownloadOld extends AsyncTask<Void, Void, Void> {

		String 	error;
		String 	url;
		String 	status=null;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The code is read again from the field here, not from Constant.OTP_VERIFY; id and
			// code go into the query string as they are.
			jsonobject = JSONfunctions.getJSONfromURL("https://app-server.example/dhanno/app/otpmetch.php?id="
					+ id + "&otp=" + Ed_OTPverification.getText().toString());
			try {
				// Keys are read in order, so a missing later key, such as "error", throws after
				// status and the earlier fields are set. The exception is ignored, and the fields
				// not reached keep their earlier values.
				JSONArray jarray = jsonobject.getJSONArray("response");
				Log.d("Login json check", jarray + "");
				// With several entries in "response", each one overwrites the fields, so the last
				// entry wins.
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject joboject = jarray.getJSONObject(i);
					status=joboject.getString("status");
					Constant.id= joboject.getString("id");
					name=joboject.getString("name");
					mobile = joboject.getString("mobile");
					email=joboject.getString("email");
					wallet_balance = joboject.getString("wallet_balance");
					riffral_code = joboject.getString("riffral_code");
				error=joboject.getString("error");
				url=joboject.getString("url");
				address=joboject.getString("address");
					profile_image=joboject.getString("profile_image");
					System.out.println("status  login   " + status);

				

				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// Constant-first equals also handles a null status from a failed request, which is
			// told to try again.
			if("1".equals(status)){
				rur_hourse.setVisibility(View.GONE);
				// All keys are put and then committed once, so "register", "Id" and "otp_verify"
				// are written together. A later onCreate reads these three to skip this screen.
				Constant.register_preference_editor.putBoolean("register", true);
				Constant.register_preference_editor.putString("otp_verify",Constant.OTP_VERIFY);
				Constant.register_preference_editor.putString("Id", Constant.id);
				Constant.register_preference_editor.putString("Address",address);
				Constant.register_preference_editor.putString("MobileNo",mobile);
				Constant.register_preference_editor.putString("EmailId", email);
				Constant.register_preference_editor.putString("Profile_url", profile_image);
				Constant.register_preference_editor.putString("Name", name);
				Constant.register_preference_editor.putString("riffral_code",riffral_code);
				Constant.register_preference_editor.putString("wallet_balance", wallet_balance);
				Constant.register_preference_editor.commit();
				Intent intent = new Intent(getApplicationContext(), GoogleMAp_Activity.class);
				// If GoogleMAp_Activity is already in the task, the activities above it close and
				// that instance receives the intent instead of a new one being created.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();



			}
			else {
				submit_verification.setEnabled(true);
				showFailedAlertBox(status == null ? "Please try again" : "OTP Not Match");
			}


			// Runs on both branches, so the loader is hidden after success as well as failure.
			rur_hourse.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// clear() then empties the whole preferences file, "register" included, so the next launch
		// shows the login flow instead of skipping ahead.
		Constant.register_preference_editor.remove("Address");
		Constant.register_preference_editor.remove("Id");
		Constant.register_preference_editor.remove("Name");
		Constant.register_preference_editor.remove("EmailId");
		Constant.register_preference_editor.remove("MobileNo");
		Constant.register_preference_editor.remove("Profile_url");
		Constant.register_preference_editor.remove("OTP");
		Constant.register_preference_editor.remove("riffral_code");
		Constant.register_preference_editor.remove("wallet_balance");
		Constant.register_preference_editor.remove("registration");
		Constant.register_preference_editor.remove("register");
		Constant.register_preference_editor.clear();
		Constant.register_preference_editor.commit();

		// Back always ends here on Loginpage, since super.onBackPressed() has already begun
		// finishing this activity.
		Intent in = new Intent(this, Loginpage.class);
		startActivity(in);
		finish();

	}

	/**
	 * A one-button dialog that closes itself; it is used for success messages as well as failures.
	 */
	private void showFailedAlertBox(String aMsg) {
		new AlertDialog.Builder(this)
				.setMessage(aMsg)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}
	/**
	 * Asks the server to send a new code for id and the "Mobile" extra, then reports the outcome
	 * with a dialog.
	 */
	private class ProductListById extends AsyncTask<Void, Void, Void> {

		String status;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonobject = JSONfunctions.getJSONfromURL("https://app-server.example/dhanno/app/resendotp.php?id="
					+ id + "&mobile=" +mob);
			try {
				Log.v("response", jsonobject.getJSONArray("response") + "");
				JSONArray jsonarray_product = jsonobject
						.getJSONArray("response");

				for (int i = 0; i < jsonarray_product.length(); i++) {
					// The local jsonobject is reused for each entry, so status and url come from
					// the last one.
					jsonobject = jsonarray_product.getJSONObject(i);

					status=jsonobject.getString("status");
					url = jsonobject.getString("url");
				
				}
				
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try{
			// A null status from a failed request falls through to "Send Again....".
			if("1".equals(status)){
				rur_hourse.setVisibility(View.GONE);

				// The returned url is loaded in a WebView that is not added to any layout, so the
				// page is fetched without being shown.
				WebView web=new WebView(getApplicationContext());
				web.loadUrl(url);
				showFailedAlertBox("Otp Sent Successfully");
				
			}else{
				
				showFailedAlertBox("Send Again....");
			}
			}catch(Exception e){
				
			}
			// Runs on both branches, so the loader goes and resend can be tapped again.
			rur_hourse.setVisibility(View.GONE);
			resendotp.setEnabled(true);
		}

	}

}
