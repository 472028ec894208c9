/*
 * Collects a new user's name, email, phone, password and optional promo code, checks them, and
 * sends them to the registration service in a background task. onCreate first reads the stored
 * "registartion" preferences and may hand off straight to Verification, then wires the form and
 * the submit handler. Submit encodes each field into a String field, and Register_onserver builds
 * the request from those fields and reads the reply into success, url, id and error. onPostExecute
 * then branches on success. An animated WebView serves as the busy indicator and is hidden on each
 * handled outcome.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.selnenex.utils.EditTextValidation;
import com.selnenex.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register_data extends Activity
{

	
	/**
	 * Form inputs; the raw text is re-read from these for validation, while the *_str fields below
	 * hold the URL-encoded copies sent to the server.
	 */
	EditText name,pass,code,phone,email;

	 RelativeLayout submit,mai;
	
	 RelativeLayout backs;
	/**
	 * Set by the submit handler before Register_onserver runs; doInBackground reads them, so they
	 * must be filled first.
	 */
	String emaikl_str,name_str,pass_str,code_str,phone_str;
	/**
	 * url first holds the request address and is then overwritten with the "url" value from the
	 * reply, which onPostExecute loads on success.
	 */
	String url,encoded;
	WebView rur_hourse;
	  /**
	   * Filled from the last element of the reply's "response" array; success stays null if the
	   * request or parsing fails.
	   */
	  String id,success,error,facebook_id;
	  JSONObject  joboject;
	    JSONArray   jarray;
	    ConnectionDetector cd;
	    Context ct;
		 String intent_name,intent_emailid,intent_url;
		    
	    @Override
	   	protected void onCreate(Bundle savedInstanceState) 
	   	{
	       	 super.onCreate(savedInstanceState);
	   	     setContentView(R.layout.register_data);
	   	  cd = new ConnectionDetector(getApplicationContext());
	   	  ct = this;
	   	  
	   	  ActionBar actionbar = getActionBar();
	   	  actionbar.hide();
	   	 mai=(RelativeLayout)findViewById(R.id.main);
	   	 // This WebView is the loading indicator shown while the request runs.
	   	 rur_hourse=(WebView)findViewById(R.id.imageView2);
	   	 
	   	rur_hourse.loadUrl("https://api.app-backend.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
	   	
	   	rur_hourse.setBackgroundColor(Color.TRANSPARENT);
	   		
	   	rur_hourse.setHorizontalScrollBarEnabled(false);
	   	rur_hourse.setVerticalScrollBarEnabled(false);
	   	
	   	// Tapping the background dismisses the keyboard from whichever of the five inputs holds
	   	// it.
	   	mai.setOnClickListener(new View.OnClickListener() 
	   	 {
				
				@Override
				public void onClick(View v) 
				{
					Animation	anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
					mai.startAnimation(anim);
					
					 InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);					
					 imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
					 imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
					 imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
					 imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
					 imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
				}
			});
	   	
	   	 // The preferences and editor are kept in Constant so other screens read the same
	   	 // registration state.
	   	 Constant.register_preference=getSharedPreferences("registartion", MODE_PRIVATE);
	     Constant.register_preference_editor=Constant.register_preference.edit();
	     Constant.register= Constant.register_preference.getBoolean("register",false);
	     if(Constant.register)
	     {
	   		  // If a key is missing, getString returns the current Constant value, so a stored
	   		  // "Id" or "otp_verify" only replaces it when present.
	   		  Constant.id=Constant.register_preference.getString("Id",Constant.id);
	   		  Constant.OTP_VERIFY=Constant.register_preference.getString("otp_verify", Constant.OTP_VERIFY);
	   		  Constant.register_preference_editor.commit();
	   		  // Only a stored registration with both values skips the form. finish() does not
	   		  // return from onCreate, so the rest of the setup still runs.
	   		  if(Constant.register_preference.getString("Id",Constant.id)!=null&&Constant.register_preference.getString("otp_verify", Constant.OTP_VERIFY)!=null)
	   		  { 
	   		 
	   		   
	   		    	  Intent vin = new Intent(Register_data.this, Verification.class);
	   		    	  vin.putExtra("id", Constant.id);
	   		          startActivity(vin);  
	   		      finish();
	   		  } 
	     }
	   	
	   	
	   	  
			   	  
			   
			   	   Utils.getDeviceWidth(ct);
			   	  Intent intent=getIntent();
			   	  facebook_id = intent.getStringExtra("facebookid");
			   	  System.out.println("Restration fb id==="+facebook_id);
			   	  if(intent!=null)
		   		 {
		   
		   		 intent_name=intent.getStringExtra("Name");
		   		 intent_emailid=intent.getStringExtra("Email");
		   		 intent_url=intent.getStringExtra("url");
		   		 }
		   		// The default profile image name is only applied here; it is not sent in this
		   		// screen's request.
		   		if(intent_url==null)
		   		{
		   		intent_url="xyz.png";
		   		}
	   	  
	   	
			   	backs =(RelativeLayout)findViewById(R.id.backs);	
		   		name =(EditText)findViewById(R.id.name);
		   		 email =(EditText)findViewById(R.id.email);
		   		 phone =(EditText)findViewById(R.id.phone);
		   		
		   		 pass =(EditText)findViewById(R.id.pass);
		   		 code =(EditText)findViewById(R.id.promo_code);

		   		submit =(RelativeLayout)findViewById(R.id.submit);
		   		
		   	    backs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
					backs.startAnimation(anim);
					 Intent in=new Intent(getApplicationContext(),MainActivity.class);
					 startActivity(in);
					finish();
				}
			});
		   	 name.setBackgroundColor(Color.TRANSPARENT);
		   	email.setBackgroundColor(Color.TRANSPARENT);
		   	 phone.setBackgroundColor(Color.TRANSPARENT);
	    	 pass.setBackgroundColor(Color.TRANSPARENT);
	    	 code.setBackgroundColor(Color.TRANSPARENT);
		   
		   		 
			 
		 	// Prefills name and email from the launching intent when either extra was supplied; a
		 	// null extra sets empty text.
		 	if(intent_name==null&&intent_emailid==null)
			 {
				
			 
			 }
			 else
			 {
				 name.setText(intent_name);
				 email.setText(intent_emailid);
				 
				 
			 }
		 	
			 

			   	// Encoding happens before validation, but every check below reads the raw EditText
			   	// text, not the encoded copies.
			   	submit.setOnClickListener(new View.OnClickListener() 
			   	 {
						
						@Override
						public void onClick(View v) 
						{
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);

							submit.startAnimation(animation);
							 emaikl_str=email.getText().toString();
							 name_str=name.getText().toString();
							 phone_str=phone.getText().toString();
							 pass_str=pass.getText().toString();
							 code_str=code.getText().toString();
							 // The promo code is encoded too but never validated, so an empty code
							 // is sent as an empty who_riffer value.
							 name_str=encodeParam(name_str);
							 emaikl_str=encodeParam(emaikl_str);
							 phone_str=encodeParam(phone_str);
							 pass_str=encodeParam(pass_str);
							 code_str=encodeParam(code_str);
							 email.getText().toString();
							if(!cd.isConnectingToInternet())
						 	{
							showFailedAlertBox("Please Check  Your Internet Connection");
						 	 }
							else if(name.getText().toString().equals("")&&email.getText().toString().equals("")&&phone.getText().toString().equals("")&&pass.getText().toString().equals(""))
							{
								showFailedAlertBox("Please fill all the fields");
							}
							 else if(name.getText().toString().equals(""))
								 {
								 
								 
								showFailedAlertBox("Enter Name");
								 }
							 
							else if (EditTextValidation.isValidEmail(email)==false)
							  {
								  
								  showFailedAlertBox("Please enter Valid Email id");
							  }
							 else if(phone.getText().toString().equals(""))
							 {
								 showFailedAlertBox("Enter Number");
							 }
							 else if(phone.getText().toString().length()<10)
							  {
								  Toast.makeText(getApplicationContext(), "Enter 10 digit Mobile Number",Toast.LENGTH_LONG).show();
							  } 
							 else if(pass.getText().toString().equals(""))
							 {
								 
								 showFailedAlertBox("Enter Password"); 
							 }
							 else if (pass.getText().toString().length()<6)
							  {
								  // Tell the user to enter a valid password correct length
								 
								  showFailedAlertBox("Enter Password Atleast 6 character");
								  
							  } 
							  
							 else
							 {
								 // Reached only after every check passes; the request runs off the
								 // UI thread.
								 new Register_onserver().execute();
								 
							 }
							
							
						}
					});
	   	}
	    
	    /**
	     * Back always returns to MainActivity instead of the previous screen, and this activity is
	     * closed.
	     */
	    @Override
		public void onBackPressed() 
		{
			super.onBackPressed();
			Intent in=new Intent(ct,MainActivity.class);
			startActivity(in);
			finish();
		}
	    
	    /**
	     * Spaces become %20 rather than "+": "John Doe" gives "John%20Doe", while a literal "+" is
	     * already encoded as %2B, so replacing "+" cannot touch user characters.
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
	     * Shows a one-button dialog that only dismisses itself; the form stays as it is.
	     */
	    private void showFailedAlertBox(String aMsg) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(aMsg).setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,
								int whichButton)
						{
							dialog.cancel();
						}
					}).show();
		}
	   /**
	    * Runs the registration call; results pass to onPostExecute through the activity's fields,
	    * not through the returned value, which is always null.
	    */
	   class Register_onserver extends AsyncTask<String, String, String>
	   {
		   
		   protected void onPreExecute() 
			{
				super.onPreExecute();
				rur_hourse.setVisibility(View.VISIBLE);
			}
		
		@Override
		protected String doInBackground(String... args) 
		{
			   // Reset so an earlier run's status cannot leak into this one if the request fails.
			   success = null;
			   // The password is not part of this query string; it goes as the separate second
			   // argument below.
			   url="https://api.app-backend.example/dhanno/app/registration.php?name="+name_str+"&email="+emaikl_str+"&phone="+phone_str+"&profile_image=&address=&who_riffer="+code_str+"&u_id="+Constant.facebook_id;
					    try {
						   encoded = URLEncoder.encode(url , "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// The password is sent as a separate "password=" string rather than in the
					// query.
					joboject = JSONfunctions.getJSONfromURL(url, "password="+pass_str);
						
				   	 try{
				   	 jarray = joboject.getJSONArray("response");
				   	 
					   	 Log.d("Login json check",""+jarray);
				   	 	// Each element overwrites the same fields, so only the last entry's values
				   	 	// survive.
				   	 	for (int i = 0; i < jarray.length(); i++) 
				   	 	{
							  
				   	 		joboject = jarray.getJSONObject(i);
							  success=joboject.getString("status");
							  url=joboject.getString("url");
							  id=joboject.getString("id");
							  error=joboject.getString("error");
							  
							  System.out.println(" status check==================  "+success);
							
								
						
				   	 	}
						  
				   	 }
				   	 catch(Exception e)
				   	 {
				   		
				   	 }


			return null;
		}
		   
		   
		  
		   protected void onPostExecute(String result)
		   {
			    super.onPostExecute(result);	
			    try
			    {
			    	
			    	// Status codes: "1" registered and OTP sent, "4" email or phone already used,
			    	// "5" promo code unknown, "0" general failure.
			    	if(success.equals("1"))
					 {		
			    	
			    		rur_hourse.setVisibility(View.GONE);
			    		Intent intent=new Intent(getApplicationContext(),Verification.class);
						// Clears the task so Back from Verification cannot return to this form.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("id", id);
						intent.putExtra("Mobile", phone.getText().toString());
						intent.putExtra("otptext", "We've sent an OTP via sms to "+phone.getText().toString()+", Please wait while we fetch it for you");
						
						startActivity(intent);
						finish();
						// The url from the reply is loaded in a WebView that is never attached to
						// a layout.
						WebView web=new WebView(getApplicationContext());
						web.loadUrl(url);
						
						finish();
						
						Toast.makeText(getApplicationContext(), "Otp Sent Successfully", Toast.LENGTH_LONG).show();
					 }
			    	else if(success.equals("4"))
					 {		
			    		showFailedAlertBox("Email OR Phone Already Registered");
			    		rur_hourse.setVisibility(View.GONE);
						
					 }
			    	if(success.equals("5"))
					 {		
			    		showFailedAlertBox("Promo Code Does Not Exist");
			    		rur_hourse.setVisibility(View.GONE);
						
					 }
					 
				    if(success.equalsIgnoreCase("0"))
					 {		
				    	rur_hourse.setVisibility(View.GONE);
						showFailedAlertBox("Registration not success");
					 }
				    
			    }
			    catch(NullPointerException e)
			    {
			    	rur_hourse.setVisibility(View.GONE);
			    	showFailedAlertBox("Server Error");
					
			    
			    }
		   }
		 
	   }
	   
   
   
    	 
   	}
