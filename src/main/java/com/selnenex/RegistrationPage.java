/*
 * Registration form that needs a known device location: onCreate prefills name and email from the
 * intent, looks up the location, and only attaches the sign-up handler when an address is found.
 * StartProcess validates the fields in a fixed order and then starts DownloadOld. DownloadOld
 * encodes the inputs together with the location and profile image and calls the registration
 * service. Its onPostExecute branches on the returned status. A single ProgressDialog, created
 * once, covers the request and is shown and hidden through guarded helpers.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenex.network.IHttpRequestCallBack;
import com.selnenex.utils.EditTextValidation;
import com.selnenex.utils.Utils;
import com.gps.GPSService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationPage extends Activity implements IHttpRequestCallBack
{
	
	EditText ed_Name, ed_Mobie, ed_Email, ed_Password;
	/**
	 * Location address with commas removed; set only when GPS reports a location, and sent as the
	 * address parameter.
	 */
	String loction;
	 TextView singuptxt;
	private String Name, Emailid, Password, Mobile_no;
	boolean doubleBackToExitPressedOnce = false;
	 JSONArray jsonarray;
	 String intent_name,intent_emailid,intent_url;
	 JSONArray   jarray;
    JSONObject  joboject;
    
    Context ct;
    private ProgressDialog progress_dialog = null;

    
    
    JSONObject jsonobject;
	
	protected void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.registration);
	 ct = this;
	 
	 ActionBar actionbar = getActionBar();
	 actionbar.hide();
	
	  // The dialog is cancelable with Back but not by touching outside it.
	  if(progress_dialog == null)
	    {
			progress_dialog = new ProgressDialog(this);
		}
      progress_dialog.setMessage("Please wait...");
      progress_dialog.setCancelable(true);
      progress_dialog.setCanceledOnTouchOutside(false);
	  
	  
	  

	int width = Utils.getDeviceWidth(ct);

	Intent intent=getIntent();
	 if(intent!=null)
	 {
	 intent_name=intent.getStringExtra("Name");
	 intent_emailid=intent.getStringExtra("Email");
	 intent_url=intent.getStringExtra("url");
	 }
	 // Used as the profile_image value when the caller gave no image url.
	 if(intent_url==null)
	 {
		 intent_url="xyz.png";
	 }
	
	
	ed_Name = (EditText) findViewById(R.id.ed_RegnameTxt);
	ed_Email = (EditText) findViewById(R.id.ed_RegemailTxt);
	ed_Password = (EditText) findViewById(R.id.ed_RegpwdTxt);
	ed_Mobie = (EditText) findViewById(R.id.ed_RegphonenoTxt);
	
	singuptxt = (TextView) findViewById(R.id.singuptxt);
   
	
	if(intent_name==null&&intent_emailid==null)
	 {
		
	 
	 }
	 else
	 {
		 ed_Name.setText(intent_name);
		 ed_Email.setText(intent_emailid);
		 
		 
	 }

	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 4, width / 4);
	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	
	

	GPSService mGPSService = new GPSService(getApplicationContext());
	// getLocation must run before isLocationAvailable is checked and before the coordinates and
	// address are read.
	mGPSService.getLocation();

	if (mGPSService.isLocationAvailable == false)
	{

	}
	else
	{

	// Getting location co-ordinates
	double latitude = mGPSService.getLatitude();
	double longitude = mGPSService.getLongitude();
	loction = mGPSService.getLocationAddress();
	// The pattern "(,)" matches single commas, so "12, Main St, City" becomes "12 Main St City".
	loction = loction.replaceAll("(,)", "");

	mGPSService.closeGPS();

	// Sign-up is only enabled once a location address is known
	singuptxt.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
			singuptxt.startAnimation(anim);
			StartProcess();
		}

	});
	}

	}

	/**
	 * Checks run in order (network, email, name, password, phone) and only the first failure is
	 * reported.
	 */
	private void StartProcess()
	{

	if (Utils.isNetworkAvailable(this))
	{
	   if (EditTextValidation.isValidEmail(ed_Email))
	{
	String User_Name = ed_Name.getText().toString();
	// The trimmed name must be at least 4 characters: "  abc " trims to "abc" and is rejected.
	if (User_Name.trim().length() > 3)
	{
		// Password length is checked on the raw text, so spaces count: 8 to 15 characters
		// inclusive.
		if (ed_Password.getText().toString().length() >= 8&& ed_Password.getText().toString().length() <= 15) 
		{
			if(is_ValidNumber(ed_Mobie))
			{
			// Shown here and again in onPreExecute; showProgressDialog checks isShowing, so the
			// second call does nothing.
			showProgressDialog();
				new DownloadOld().execute();
			}
			else
			{
			showFailedAlertBox("Please enter valid number");
			}
		}
	
		else
			{
				 showFailedAlertBox("Please enter password between 8 to 15 character");
			}

			}
		else
		{

			 showFailedAlertBox("Name should be minimum 4 character");
		}

		}
		else
		{
			
			 showFailedAlertBox("Please enter Valid Email id");
		}
	}
	else
	{
	Utils.ShowDialog(1, RegistrationPage.this, "Please check your internet connection.");
	}

	}
         
         
         
    /**
     * Holds the reply fields itself; each stays null if the request or parsing fails.
     */
    private class DownloadOld extends AsyncTask<Void, Void, Void> 
    {
    	String status = null;
    	String url = null;
    	String id=null;
    	String error;

    	@Override
    	protected void onPreExecute() {
    	super.onPreExecute();

    	showProgressDialog();

    	
    	}
    	@Override
    	protected Void doInBackground(Void... params)
    {
    	if(ed_Name.getText().toString() != null)
    {
    	
    	Name=ed_Name.getText().toString();
    	Name=encodeParam(Name);
    	Emailid=ed_Email.getText().toString();
    	Emailid=encodeParam(Emailid);
    	Mobile_no=ed_Mobie.getText().toString();
    	Mobile_no=encodeParam(Mobile_no);
    	Password=ed_Password.getText().toString();
    	Password=encodeParam(Password);
    	String address=encodeParam(loction);
    	String profileImage=encodeParam(intent_url);
    	
    	// Same endpoint as the other registration screen, but here profile image and address are
    	// filled and no referral code or u_id is sent.
    	jsonobject=JSONfunctions.getJSONfromURL("https://api.app-backend.example/dhanno/app/registration.php?name="+Name+"&email="+Emailid+"&phone="+Mobile_no+"&profile_image="+profileImage+"&address="+address, "password="+Password);
    	 try
    	 {
    		 jarray = jsonobject.getJSONArray("response");
    		 Log.d("Login json check",""+jarray);
    		 	
    			 // Only the last element's values are kept.
    			 for (int i = 0; i < jarray.length(); i++)
    			 {
    				  
    				  joboject	= jarray.getJSONObject(i);
    				  status=joboject.getString("status");
    				  url=joboject.getString("url");
    				  id=joboject.getString("id");
    				  error=joboject.getString("error");
    				 
    				   
    			 }
    			 
    	 }
    	 catch(Exception e)
    						{

    						}
    	 
    }
    	return null;
    	}

    	protected void onPostExecute(Void result) 
    	{
    		// Hidden first so the dialog is closed on every outcome, including the error path.
    		hideProgressDialog();
    		 try{
    			 // "1" means registered; "4" means already registered; "0" means failure.
    			 if(status.equals("1"))
				 {		
					
					Intent intent=new Intent(getApplicationContext(),Verification.class);
					// Clears the task so Back from Verification cannot return to this form.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("id", id);
					intent.putExtra("Mobile", ed_Mobie.getText().toString());
					intent.putExtra("otptext", "We've sent an OTP via sms to "+ed_Mobie.getText().toString()+", Please wait while we fetch it for you");
					// The inputs are cleared before the screen closes.
					ed_Name.setText("");
					ed_Mobie.setText("");
					ed_Email.setText("");
					ed_Password.setText("");
					
					startActivity(intent);
					finish();
					WebView web=new WebView(getApplicationContext());
					web.loadUrl(url);
					
					finish();
					Toast.makeText(getApplicationContext(), "Otp Sent Successfully", Toast.LENGTH_LONG).show();	
				 }
    			 else if(status.equals("4"))
 				 {		
					
				    	Toast.makeText(ct, "Already Registored....", 5).show();
						
					 }
    			 
    			if(status.equalsIgnoreCase("0"))
			 {		
    				Toast.makeText(ct, "Registration not success", 5).show();
			 }}
			    
			    
			catch(NullPointerException e)
			    {
			    	
			    	
				Toast.makeText(ct, "Server Error", 5).show();
					
			    
			} 
    	}
    	}

	/**
	 * Spaces become %20 instead of "+": "New Delhi" gives "New%20Delhi".
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	/**
	 * Guarded so repeated calls never stack a second show.
	 */
	private void showProgressDialog()
	{
		if (! progress_dialog.isShowing())
		{
			progress_dialog.show();
		}
	}
	   
	/**
	 * Requires exactly 10 characters after trimming and marks the field with an error otherwise:
	 * "98765" gives "Too short Number". Characters are not checked to be digits.
	 */
	private boolean is_ValidNumber(EditText aEditText)
	{
	    boolean aIsvalid=false;
	    
	
	    String mobileNumber = aEditText.getText().toString().trim();
	    if(mobileNumber.isEmpty())
	    {
	           
	    	aEditText.setError("Please enter Number");
	    }
	    
	    else if(mobileNumber.length() < 10)
	           {
	                  aEditText.setError("Too short Number");
	                 
	           }
	    else if(mobileNumber.length() > 10)
	    {
	           aEditText.setError("Too long Number");
	    }

	    else
	    {
	           aIsvalid=true;
	    }

	         return aIsvalid;
	}
	
	/**
	 * Safe to call when the dialog is already closed.
	 */
	private void hideProgressDialog()
	{
		if(progress_dialog.isShowing())
		{
			progress_dialog.dismiss();
		}
	}
	 /**
	  * Built on ct, which onCreate sets to this activity.
	  */
	 private void showFailedAlertBox(String aMsg) 
	    {
	      
	         
	         AlertDialog.Builder builder = new AlertDialog.Builder(ct);
	   	 
	   	         builder.setMessage(aMsg)
	   	           .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	   	                {
	   	                          public void onClick(DialogInterface dialog, int whichButton)
	   	                          {
	   	                        	  
	   	                        	
	   	                        	  dialog.cancel();
	   	                          }
	   	                })
	   	                .show();
	      
	    }//end of showFailedAlertBox()

	 
	@Override
	public void requestSuccessful(String aDataStr) {
		
	}
	@Override
	public void requestFailure() {
		
	}
	
	
	@Override
	public void onBackPressed()
	{
	super.onBackPressed();
	finish();
	}
}
