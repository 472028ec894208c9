/*
 * Serves as the choice screen between sign-up and login. On creation it stores the screen size and
 * tablet status in static fields, logs a Base64 SHA digest of each app signing certificate, and
 * reads the "registartion" preferences into the shared Constant fields. If the stored "register"
 * flag is true and an Id is found, it opens Loginpage with that id and finishes. The two layouts
 * act as buttons: a finished tap opens Register_data or Loginpage when the network is available,
 * or shows an alert dialog when it is not.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenex.utils.Constant;
import com.selnenex.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Opened by SplashActivity after the intro. Users with a stored registration go straight to
 * Loginpage, and everyone else picks sign-up or login here.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public static MainActivity smCurrentActivity;

	public static MainActivity getCurrentActivity() {
		return smCurrentActivity;
	}

	Context ct;
	TextView buttomtxt, alradytxt;
	RelativeLayout loginlayout, signuplayout;
	String status;
	private Boolean saveLogin;
	Location gpsLocation;

	boolean doubleBackToExitPressedOnce = false;

	/**
	 * Filled from Utils in each onCreate; because they are static, they keep the values from the
	 * most recent creation.
	 */
	public static int width, height;
	public static boolean IS_TABLET;

	Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ct = this;
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		
		width = Utils.getDeviceWidth(ct);
		height = Utils.getDeviceHeight(ct);
		printhashkey();
		loginlayout = (RelativeLayout) findViewById(R.id.login_layout);
		signuplayout = (RelativeLayout) findViewById(R.id.signup_layout);
		
		/*
		 * Check Sharedprefrence
		 */
		Constant.register_preference = getSharedPreferences("registartion", MODE_PRIVATE);
		// The preferences and their editor are kept in Constant's static fields, so they stay
		// reachable after this screen finishes.
		Constant.register_preference_editor = Constant.register_preference
				.edit();
		Constant.register = Constant.register_preference.getBoolean(
				"register", false);
		if (Constant.register) {

			// The current Constant.id is the fallback when no "Id" key is stored, so a missing key
			// leaves Constant.id unchanged.
			Constant.id = Constant.register_preference.getString("Id", Constant.id);
			Constant.register_preference_editor.commit();
		
			// This reads "Id" again with the same fallback, so it is null only when the key is
			// absent and Constant.id is null. For example, with register true but no stored Id on
			// a fresh start, the user stays on this screen.
			if (Constant.register_preference.getString("Id", Constant.id) != null) {
			
				Intent vin = new Intent(MainActivity.this, Loginpage.class);
				vin.putExtra("id", Constant.id);
				startActivity(vin);
				// finish() does not end onCreate; the lines below still run before the activity
				// closes.
				finish();
			}
		}
		/*
		 * Tablet Settings
		 */
		IS_TABLET = isTablet(getApplicationContext());
		
		
		// Check Google play Service Version Code
		int versionCode = 0;
		try {
		    // If the com.google.android.gms package is missing, versionCode stays 0 and only the
		    // stack trace is printed.
		    versionCode = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		signuplayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lifted finger opens the screen; the rest of the tap is taken so it arrives.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return true;
				 animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				signuplayout.startAnimation(animation);
				// An offline tap stays on this screen and only gets the dialog. An online tap
				// finishes this activity, so back from Register_data does not return here.
				if (Utils.isNetworkAvailable(MainActivity.this)) {
					showProgressDialog();
					Intent intent = new Intent(ct,
							Register_data.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					hideProgressDialog();
				}
				else
					showFailedAlertBox("Please check your internet connection.");
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		// Same flow as the sign-up layout, but the target is Loginpage.
		loginlayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP)
					return true;
				 animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				loginlayout.startAnimation(animation);
				if (Utils.isNetworkAvailable(MainActivity.this)) {
					showProgressDialog();
					Intent intent = new Intent(ct,
							Loginpage.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					hideProgressDialog();
				}
				else
					showFailedAlertBox("Please check your internet connection.");
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/*
	 * Define Tablet or not
	 */
	public static boolean isTablet(Context context) {
		// The size bits of screenLayout are compared with LARGE, so both large and xlarge screens
		// count. For example, a normal phone reads SCREENLAYOUT_SIZE_NORMAL, which is below LARGE,
		// giving false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/*
	 * Check FbHashKey
	 */
	private void printhashkey() {
		   // Digests the bytes of each signing certificate with the "SHA" MessageDigest and logs
		   // the Base64 text at error level. If the package or the algorithm is not found, nothing
		   // is logged.
		   try {
		        PackageInfo info = getPackageManager().getPackageInfo(
		                getPackageName(), 
		                PackageManager.GET_SIGNATURES);
		        for (Signature signature : info.signatures) {
		            MessageDigest md = MessageDigest.getInstance("SHA");
		            md.update(signature.toByteArray());
		            Log.e("Facebook KeyHash::::::", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
		    } catch (PackageManager.NameNotFoundException e) {
		 
		    } catch (NoSuchAlgorithmException e) {
		 
		    }
		}
	
	/*
	 * Alert Dialog
	 */
	private void showFailedAlertBox(String aMsg) {
		// The single button only cancels the dialog, so the user stays here to tap again.
		new AlertDialog.Builder(ct).setMessage(aMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
	
	private void showProgressDialog() {
	}

	private void hideProgressDialog() {
	}

	/*
	 * Back Button Override
	 */
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
