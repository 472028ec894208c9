/*
 * Runs the sign-in screen: email or phone with a password, Google+ or Facebook, each checked
 * against the backend before the next screen is chosen. On create it goes straight to
 * GoogleMAp_Activity when shared preferences say the user is registered and hold an Id. Each path
 * ends in an AsyncTask whose doInBackground fills shared fields such as status, name, email and
 * Constant.id from a "response" JSON array. Its onPostExecute then branches on status to open the
 * map, registration or verification screen. Google sign-in depends on the client connecting in
 * onStart, a stored ConnectionResult and its resolution returning through onActivityResult;
 * Facebook goes through authorize, a Graph "me" request and then a backend lookup.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GoogleMAp_Activity;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.selnenex.utils.Utils;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google API client callbacks itself, so onConnected, onConnectionSuspended and
 * onConnectionFailed arrive on this activity for the mGoogleApiClient built in onCreate.
 */
public class Loginpage extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Activity context set in onCreate; listeners and tasks use it for dialogs and intents, where
	 * this would refer to the anonymous class instead.
	 */
	private Context ct;

	private boolean saveLogin;
	private EditText ed_email, ed_password;
	TextView submit_login;

	private ProgressDialog progress_dialog = null;

	private Activity uiActivity;
	private HashMap<String, String> userHashmap;

	public static final String USER_MAP = "userHashmap";
	public static final String EMAIL_ID = "emailId";
	public static final String USER_ID = "userId";
	public static final String FIRST_NAME = "firstName";

	public static final String LAST_NAME = "lastName";
	public static final String USER_NAME = "userName";
	public static String latitude = "latitude";
  public static  String longtitude = "longtitude";
   public static String device_id="device_id";
   public static String distance="distance";
	public static final String GENDER = "gender";
	public static final String IMAGE_URL = "imageUrl";
	public static final String NAME = "name";
	public static final String BIRTHDAY = "birthday";
	private String Email_id_facebook = "";
	private String Name_facebook = "";
	private String wallet_balance;
	private String riffral_code;
	private ProgressDialog pDialog;
	private String address;

	private static final int RC_SIGN_IN = 0;

	// Profile pic image size in pixels
	private static final int PROFILE_PIC_SIZE = 400;

	// Google client to interact with Google API

	private GoogleApiClient mGoogleApiClient;

	/**
	 * A flag indicating that a PendingIntent is in progress and prevents us
	 * from starting further intents.
	 */
	private boolean mIntentInProgress;

	/**
	 * Set when the user taps the Google button; onConnected loads the profile only while it is
	 * true and then clears it, so a plain reconnect in onStart does not start a login.
	 */
	private boolean mSignInClicked;

	/**
	 * Last failure that had a resolution, kept by onConnectionFailed so resolveSignInError can
	 * launch it later; null until the first such failure.
	 */
	private ConnectionResult mConnectionResult;

	public static ArrayList<HashMap<String, String>> histrorydetail = new ArrayList<HashMap<String, String>>();
	RelativeLayout backs ;
	
	Button btnf;

	private SignInButton btnSignIn;

	boolean doubleBackToExitPressedOnce = false;

	private ProgressDialog pd;

	TextView forgot_password_login;
	private AsyncFacebookRunner mAsyncRunner;

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Replace your App ID
														// here

	WebView rur_hourse;
	String url = null;

	ConnectionDetector cd;
	/**
	 * fb and gp record which button was tapped so onActivityResult forwards results to the
	 * matching SDK; once set they stay true, so both can be true after tapping both buttons.
	 */
	boolean fb = false;
	boolean gp = false;

	private Facebook facebook = new Facebook(APP_ID);

	String FILENAME = "AndroidSSO_data";

	RelativeLayout linn;

	String email;
	String personName;
	String profile_image;
	/**
	 * status is written by DownloadOld, Match_Gmailid and Register_FacebooId in the background and
	 * read in their onPostExecute; each resets it to null first, so a failed request ends in the
	 * catch branch there.
	 */
	String email_id, password, status;

	String mobile, name;

	String error;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);

		try {
			// Computes a Base64 SHA digest of each signing certificate of this package and logs
			// it; a missing package or algorithm is ignored and the screen still loads.
			PackageInfo info = getPackageManager().getPackageInfo("com.selnenex", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", keyHash);
				System.out.println("hasj key==="+keyHash);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

		}
		ct = this;
		ActionBar actionbar = getActionBar();
		actionbar.hide();

		cd = new ConnectionDetector(getApplicationContext());
		if (progress_dialog == null)
			progress_dialog = new ProgressDialog(Loginpage.this);

		progress_dialog.setMessage("Please wait...");
		progress_dialog.setCancelable(true);
		progress_dialog.setCanceledOnTouchOutside(false);
		// Allows every operation on this thread without StrictMode penalties, so disk or network
		// access on the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		// Client for the Plus API with the login scope; it connects in onStart, disconnects in
		// onStop, and reports back through this activity's callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(this)

		.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		backs=(RelativeLayout)findViewById(R.id.backs);
		ed_email = (EditText) findViewById(R.id.ed_loginemailTxt);
		ed_password = (EditText) findViewById(R.id.ed_loginpassTxt);
		submit_login = (TextView) findViewById(R.id.submit_login);
		forgot_password_login=(TextView)findViewById(R.id.forgot_password_login);
		// Button sign with google
		btnSignIn = (SignInButton) findViewById(R.id.btn_sign_in);
		final Button btnFbLogin = (Button) findViewById(R.id.btn_fblogin);

		linn = (RelativeLayout) findViewById(R.id.login_layout);

		ed_email.setBackgroundColor(Color.TRANSPARENT);
		ed_password.setBackgroundColor(Color.TRANSPARENT);

		// Facebook object
		mAsyncRunner = new AsyncFacebookRunner(facebook);

		// The "registartion" preferences and their editor are kept in Constant so other screens
		// share them; DownloadOld writes register and Id here after a successful login.
		Constant.register_preference = getSharedPreferences("registartion", Context.MODE_PRIVATE);
		Constant.register_preference_editor = Constant.register_preference.edit();
		Constant.register = Constant.register_preference.getBoolean("register", false);
		// Skips the form when register is stored; getString falls back to Constant.id when Id is
		// absent, so the null check passes when either the stored Id or Constant.id is set.
		if (Constant.register == true) {
			Constant.id= Constant.register_preference.getString("Id", Constant.id);
			Constant.register_preference_editor.commit();
			if   (Constant.register_preference.getString("Id",Constant.id)!=null) {

				Intent vin = new Intent(Loginpage.this, GoogleMAp_Activity.class);
				vin.putExtra("id", Constant.id);
				startActivity(vin);
				// finish removes the login screen, so Back from the map does not return here.
				finish();
			}

		}

		// Tapping the layout hides the keyboard
		linn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);

				linn.startAnimation(anim);

				InputMethodManager imm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Both fields are cleared by window token, whichever of them holds focus.
				imm.hideSoftInputFromWindow(
						ed_email.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						ed_password.getWindowToken(), 0);
			}
		});

		
		
		
		
		btnFbLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Image Button", "button Clicked");
				fb = true;

				final Animation a = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);

				btnFbLogin.startAnimation(a);
				
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check Internet", 5).show();
				} else {

					loginToFacebook();
				}

			}
		});

		backs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Animation a = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);

				backs.startAnimation(a);
				Intent in=new Intent(getApplicationContext(),MainActivity.class);
				startActivity(in);
				finish();
				
			}
		});
		
		// Google Button Click
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gp = true;

				final Animation a = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);

				btnSignIn.startAnimation(a);
				

				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check Internet", 5).show();
				} else {

					signInWithGplus();

				}

			}
		});
		forgot_password_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Animation a = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);

				forgot_password_login.startAnimation(a);
				// Opens forgetpass and closes this screen, so returning means a fresh onCreate and
				// a new registration check.
				Intent in=new Intent(ct,forgetpass.class);
				startActivity(in);
				finish();
				
			}
		});
		
		
	
		// rur_hourse serves as the loading view: the tasks make it visible in onPreExecute and
		// hide it when a result is handled.
		rur_hourse = (WebView) findViewById(R.id.imageV);
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		submit_login.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View v) {

				
				final Animation a = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);

				submit_login.startAnimation(a);

				// Copied into fields because DownloadOld reads email_id and password on its
				// background thread rather than from the views.
				email_id = ed_email.getText().toString();
				password = ed_password.getText().toString();

				// Checks run in order: network, non-empty login field, non-empty password, then a
				// length of 6 to 75 inclusive. For example, a 5-character password shows the
				// length alert, while a 6-character one starts DownloadOld.
				if (Utils.isNetworkAvailable(Loginpage.this)) {
					if (ed_email.getText().length() > 0) {
						if(ed_password.getText().toString().equals("")){
							showFailedAlertBox("Please Enter Valid Password");
						}else{
						if (ed_password.getText().toString().length() >= 6 &&
								ed_password.getText().toString().length() <= 75) {

							new DownloadOld().execute();

						} else {
							showFailedAlertBox("Please enter password between 6 to 15 character");
						}
						}
					} else {
						showFailedAlertBox("Please enter Valid Email id");
					}
				} else {
					showFailedAlertBox("Please check your internet connection.");
				}

			}
		});

	}

	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Routes the result to the Facebook SDK, which completes authorize and calls its
		// DialogListener.
		if (fb) {
			facebook.authorizeCallback(requestCode, responseCode, intent);
		}
		if (gp) {
			// RC_SIGN_IN results come from resolveSignInError. Anything but RESULT_OK clears
			// mSignInClicked, so the next onConnected does not load the profile, and the client
			// reconnects unless it is already connecting.
			if (requestCode == RC_SIGN_IN) {
				if (responseCode != RESULT_OK) {
					mSignInClicked = false;
				}

				mIntentInProgress = false;

				if (!mGoogleApiClient.isConnecting()) {
					mGoogleApiClient.connect();
				}
			}
		}
	}

	/**
	 * Shows a dialog whose only button closes it; uses ct so tasks and listeners can call it.
	 */
	private void showFailedAlertBox(String aMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(ct);
		alert.setMessage(aMsg).setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	// Encodes a value for use as a query string parameter
	private static String encodeParam(String value) {
		// Returns the UTF-8 form encoding, so "a b@c" becomes "a+b%40c"; null is returned as null,
		// and string concatenation then writes the text null into the URL.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Same gate as the submit handler but with a narrower range: more than 6 and at most 15
	 * characters, so lengths 7 to 15 pass.
	 */
	private void StartLogin() {
		// Check for network connectivity.
		if (Utils.isNetworkAvailable(Loginpage.this)) {
			if (ed_email.getText().length() > 0) {

				if (ed_password.getText().toString().length() >6 && 	ed_password.getText().toString().length() <= 15) {

					new DownloadOld().execute();

				} else {
					showFailedAlertBox("Please enter password between 6 to 15 character");
				}


			} else {
				showFailedAlertBox("Please enter Valid Email id");
			}
		} else {
			showFailedAlertBox("Please check your internet connection.");
		}
	}

	private void showProgressDialog() {

		// show and dismiss are each guarded by isShowing, so calling either one twice has no
		// further effect.
		if (!progress_dialog.isShowing()) {
			progress_dialog.show();
		}
	}

	private void hideProgressDialog() {

		if (progress_dialog.isShowing()) {
			progress_dialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Connects on every start; a failure reaches onConnectionFailed, which stores the result
		// the sign-in button later resolves.
		mGoogleApiClient.connect();

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	private void resolveSignInError() {

		// Does nothing without a resolution. Otherwise it marks an intent in progress and launches
		// the resolution screen, whose result returns to onActivityResult as RC_SIGN_IN. If
		// sending fails, the flag is cleared and the client reconnects to get a fresh result.
		if (mConnectionResult.hasResolution()) {
			try {

				mIntentInProgress = true;
				mConnectionResult
						.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {

				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	public void onConnectionFailed(ConnectionResult result) {

		// Unresolvable errors show the Play services error dialog. Resolvable ones are stored only
		// when no resolution is running, so a failure during resolution does not replace the
		// result being handled.
		if (!result.hasResolution()) {

			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();

		}

		else {

			if (!mIntentInProgress) {

				mConnectionResult = result;

			}
		}

	}

	@Override

	public void onConnected(Bundle arg0) {
		// Goes on with a sign-in the user asked for before the account was resolved.
		if (mSignInClicked) {
			mSignInClicked = false;
			getProfileInformation();
		}
	}

	
	/**
	 * Called from onConnected after a requested sign-in. Reads the display name, photo and profile
	 * URL of the current person plus the account email, then checks that email with the backend
	 * through Match_Gmailid. Any exception is printed and nothing else happens.
	 */
	private void getProfileInformation() {
		try {

			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);

				personName = currentPerson.getDisplayName();

				String personPhotoUrl = currentPerson.getImage().getUrl();

				String personGooglePlusProfile = currentPerson.getUrl();

				// email is a shared field that DownloadOld and the Facebook path also write;
				// Match_Gmailid reads it in its background step.
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				Log.e("tag", "Name: " + personName + ", plusProfile: "

				+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl);
				System.out.println("gmail user email id=="+email);
				
					if (!cd.isConnectingToInternet()) {

						showFailedAlertBox("Please Check Your Internet Connection");

					} else {
						

						   new Match_Gmailid().execute();
							   
						   
					}

			}

			else {

				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG)
						.show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionSuspended(int arg0) {

		// Reconnects at once after a suspension.
		mGoogleApiClient.connect();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	// Sign-in into google

	private void signInWithGplus() {

		// Ignored while a connection is pending. When already connected it goes straight to
		// onConnected; when a failure is stored it starts resolution. Otherwise mSignInClicked
		// stays set, and the next onConnected loads the profile.
		if (!mGoogleApiClient.isConnecting()) {

			mSignInClicked = true;
			if (mGoogleApiClient.isConnected()) {
				onConnected(null);
			} else if (mConnectionResult != null) {
				resolveSignInError();
			}

		}

	}

	
	/**
	 * Logging in into facebook
	 * */
	public void loginToFacebook() {


		// Authorizes only when no valid session exists; with a valid session the tap does nothing
		// further here.
		if (!facebook.isSessionValid()) {
			// Authorize

			facebook.authorize(this, new String[] { "email", "publish_actions" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
						}

						@Override
						public void onComplete(Bundle values) {
							// Get Profile Information
							getProfileInformationfb();
						}

						@Override
						public void onError(DialogError error) {
							// Function to handle error

						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors

						}

					});

		}

	}

	/**
	 * Get Profile information by making request to Facebook Graph API
	 * */
	
	public void getProfileInformationfb() {
		// Requests the Graph "me" object. The listener may run off the main thread, so the
		// AsyncTask is started through runOnUiThread.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				System.out.println("fecebook json response===="+response);
				try {
					// Facebook Profile JSON data
					JSONObject profile = new JSONObject(response);
					// name and id are read with getString, so a profile missing either ends in the
					// JSONException handler with no backend call; email uses optString and becomes
					// null when absent.
					name = profile.getString("name");
					email = profile.optString("email", null);
					Constant.facebook_id = profile.getString("id");
				

					
					
					
					// Without a connection the Facebook result is dropped with no message.
					if (cd.isConnectingToInternet()) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new Register_FacebooId().execute();
							}
						});
				  	

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {

			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {

			}
		});
	}

	/**
	 * Clears the default account and revokes access, then reconnects once the revoke result
	 * arrives so the client can be used again.
	 */
	private void revokeGplusAccess() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
					.setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
						@Override
						public void onResult(com.google.android.gms.common.api.Status arg0) {
							Log.e("tag", "User access revoked!");
							mGoogleApiClient.connect();
						}

					});

		}

	}
	
	

  /**
   * super finishes this activity first, then MainActivity opens; a tap on the backs area does the
   * same.
   */
  public void onBackPressed() {
	  super.onBackPressed();
		Intent in= new Intent(ct,MainActivity.class);
		startActivity(in);
		finish();
	
}

	/**
	 * Email or phone login. Shows rur_hourse while waiting and sends email_id and password.
	 * onPostExecute maps status 0 to a mismatch alert, 1 to saving the profile and opening the
	 * map, and 2 to an unverified alert plus ProductList; other values match no branch.
	 */
	private class DownloadOld extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			rur_hourse.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			status = null;
			// Puts the encoded login into the URL and passes the encoded password as a separate
			// second argument.
			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL(
							"https://backend.example/app/login.php?emailorphone="
									+ encodeParam(email_id), "password=" + encodeParam(password));
					
			try {
				JSONArray jarray = jsoNfromURL.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				// Each element overwrites the same fields, so the last one wins. An empty array
				// leaves status null, and a missing key throws at that key, keeping the values
				// read before it.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject joboject = jarray.getJSONObject(i);

					status = joboject.getString("status");
					Constant.id = joboject.getString("id");
					name = joboject.getString("name");
					mobile = joboject.getString("mobile");
					email = joboject.getString("email");
					wallet_balance = joboject.getString("wallet_balance");
					riffral_code = joboject.getString("riffral_code");
					error = joboject.getString("error");
					url = joboject.getString("url");
					address= joboject.getString("addrers");

				}
				
			


			} catch (Exception e) {

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void args) {
			try {

				// A null status from a failed request throws here and lands in the catch, which
				// asks the user to try again and hides the view.
				if (status.equals("0")) {

					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("Email id and password not matched ");
		
				} else if (status.equals("1")) {

					rur_hourse.setVisibility(View.GONE);

					// register plus Id let onCreate skip this screen next time; commit writes
					// everything synchronously before the map opens.
					Constant.register_preference_editor.putBoolean("register",
							true);
					Constant.register_preference_editor.putString("Id",
							Constant.id);
					Constant.register_preference_editor.putString("Address",
								address);
						Constant.register_preference_editor.putString("MobileNo",
								mobile);
						Constant.register_preference_editor.putString("EmailId",
								email);
						Constant.register_preference_editor.putString("Profile_url",
								profile_image);
					Constant.register_preference_editor.putString("Name", name);
					Constant.register_preference_editor.putString("riffral_code",
							riffral_code);

					Constant.register_preference_editor.putString(
							"wallet_balance", wallet_balance);
					Constant.register_preference_editor.commit();
					System.out.println("id=======");
	

					Intent intent = new Intent(getApplicationContext(),
							GoogleMAp_Activity.class);
					
					startActivity(intent);
					finish();

				} else if (status.equals("2"))

				{


					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("You are Not Verified");
					// After the unverified alert, ProductList requests an OTP for the same
					// account.
					new ProductList().execute();
					
				}

			} catch (Exception e) {
				showFailedAlertBox("Please try again");
				rur_hourse.setVisibility(View.GONE);

			}

		}

	}

	
	
		/**
		 * Google path: asks check_uid whether the account email is known. Status 1 opens the map
		 * with Constant.id; status 0 opens Register_data filled with the Google display name and
		 * email.
		 */
		private class Match_Gmailid extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("emil id ==="+email);

		}

		@Override
		protected Void doInBackground(Void... params) {
			status = null;
			JSONObject jsonobject = JSONfunctions
					.getJSONfromURL("https://backend.example/app/check_uid.php?google_email="+ encodeParam(email));
				System.out.println("email backround===="+email);
		
			
			try {
				// Reads status and user_id from each element; a failure leaves status null, and
				// onPostExecute turns that into the retry alert.
				JSONArray jarray = jsonobject.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject joboject = jarray.getJSONObject(i);
					status = joboject.getString("status");
					Constant.id = joboject.getString("user_id");
					System.out.println("email status ===="+status);
					System.out.println("email user id ==="+Constant.id);
					

				}
			} catch (Exception e) {

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void args) {
			try {

				if (status.equals("1")) {

					Intent intent = new Intent(getApplicationContext(),
							GoogleMAp_Activity.class);
					
					intent.putExtra("id", Constant.id);
					
					startActivity(intent);

					finish();
				} else if (status.equals("0")) {

					Intent intent = new Intent(getApplicationContext(),
							Register_data.class);
					intent.putExtra("Name", personName);
					intent.putExtra("Email", email);
					startActivity(intent);

					finish();

				}

			} catch (Exception e) {
				showFailedAlertBox("Please try again");

			}

		}

	}

	
	
	
	
		
		
		
	/**
	 * Resends the OTP for an unverified login, using Constant.id from DownloadOld and the login
	 * field as the mobile number. Status 1 opens Verification with the id, the mobile number and a
	 * message text; status 0 shows a toast.
	 */
	private class ProductList extends AsyncTask<Void, Void, Void> {
		/**
		 * These fields shadow the activity's status and url, so DownloadOld's values stay
		 * untouched; status is not reset and starts null.
		 */
		String status, url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			rur_hourse.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://backend.example/app/resendotp.php?id="
							+ Constant.id+ "&mobile="+encodeParam(ed_email.getText().toString().trim()));

			try {
				Log.v("response", "" + jsonobjcet_product.getJSONArray("response"));
				JSONArray jsonarray_product = jsonobjcet_product.getJSONArray("response");

				for (int i = 0; i < jsonarray_product.length(); i++) {
					jsonobjcet_product = jsonarray_product.getJSONObject(i);

					status = jsonobjcet_product.getString("status");

					url = jsonobjcet_product.getString("url");

					

				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				if (status.equals("1")) {

					rur_hourse.setVisibility(View.GONE);
					// This WebView is never attached to a layout; it only loads url.
					WebView web = new WebView(getApplicationContext());
					web.loadUrl(url);
					finish();

					Toast.makeText(getApplicationContext(),
							"Otp Sent Successfully", Toast.LENGTH_LONG).show();

					Intent intent = new Intent(getApplicationContext(),
							Verification.class);
					intent.putExtra("id", Constant.id);
					intent.putExtra("Mobile", ed_email.getText().toString().trim());
					
					intent.putExtra("otptext", "We've sent an OTP via sms to "+ed_email.getText().toString().trim()+", Please wait while we fetch it for you");

					startActivity(intent);
					finish();

				} else if (status.equals("0")) {

					Toast.makeText(getApplicationContext(), "Id or Mobile Not Found", 5)
							.show();
				}

			} catch (Exception e) {
				rur_hourse.setVisibility(View.GONE);
				showFailedAlertBox("Please try again");
			}

		}

	}
	
	
	/**
	 * Facebook path: looks up Constant.facebook_id with check_uid. Status 1 opens the map; status
	 * 0 opens Register_data with the Graph name, email and Facebook id.
	 */
	private class Register_FacebooId extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		System.out.println("facebokk id ==="+Constant.facebook_id);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			status = null;
			JSONObject jsonobject = JSONfunctions
					.getJSONfromURL("https://backend.example/app/check_uid.php?u_id="+ Constant.facebook_id);
				System.out.println("facebok idddd===="+Constant.facebook_id);
		
			
			try {
				JSONArray jarray = jsonobject.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject joboject = jarray.getJSONObject(i);
					status = joboject.getString("status");
					Constant.id = joboject.getString("user_id");
					System.out.println("facebook status ===="+status);
					System.out.println("facebokk user id ==="+Constant.id);
					

				}
			} catch (Exception e) {

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void args) {
			try {

				// A null status from a failed lookup throws here and shows the retry alert.
				if (status.equals("1")) {

					Intent intent = new Intent(getApplicationContext(),
							GoogleMAp_Activity.class);
					intent.putExtra("id", Constant.id);
					startActivity(intent);
					finish();
				} else if (status.equals("0")) {
					Intent intent = new Intent(getApplicationContext(),
							Register_data.class);
					intent.putExtra("Name", name);
					intent.putExtra("Email", email);
					intent.putExtra("facebookid", Constant.facebook_id);
					// NEW_TASK with CLEAR_TASK starts Register_data in a fresh task and removes
					// this screen, and everything below it, from the back stack.
					intent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP|
							Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();

				}

			} catch (Exception e) {
				showFailedAlertBox("Please try again");

			}

		}

	}
	
	
	
}
