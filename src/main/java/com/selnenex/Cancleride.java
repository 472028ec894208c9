/*
 * Lets the user pick a cancellation reason and sends it, with Constant.Ride_id, to the cancel
 * endpoint. The radio listener turns the chosen label into a numeric code in Radio_id. The
 * button's touch listener disables the button and starts Savedata, whose status either resets the
 * shared ride state in Constant and the static views of GoogleMAp_Activity and closes the screen,
 * or shows an error and re-enables the button. Back navigation restores the map screen's views,
 * and Constant.NAME decides whether the driver panel shows.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cancleride extends Activity{

	TextView textback;
	TextView txttream;
	RelativeLayout backs;
	RadioGroup reason_group;
	Button button1;
	WebView rur_hourse;
	ConnectionDetector cd;
	/**
	 * Reason code 5 to 9, set from the checked label. It stays 0 until a reason is checked, and
	 * that 0 is what gets sent if the user cancels without choosing.
	 */
	int Radio_id;
	/**
	 * status holds the last "success" value parsed by Savedata in the background. onPostExecute
	 * reads it on the UI thread.
	 */
	String status,id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancleride);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		cd = new ConnectionDetector(getApplicationContext());
		id=getIntent().getStringExtra("id");
		
		textback=(TextView)findViewById(R.id.textback);
		button1=(Button)findViewById(R.id.button1);
		reason_group=(RadioGroup) findViewById(R.id.radioGroup);
		
		reason_group.clearCheck();
		reason_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// find the selected value on RadioButton in RadioGroup
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				 // After a clear, checkedId is -1 and no button is found, so this guard skips the
				 // mapping.
				 if (rb != null && checkedId > -1)
				 {
					
			          // find the selected RadioButton text using getText() method
						String reason = rb.getText().toString();
						if (rb != null && checkedId > -1) 
						{
							if (reason != null && reason.length() > 0) 
							{
						        		
											// Matches by substring of the visible label, and each
											// test runs on its own. A label containing "Other"
											// gives 9. If a label's text changes so that nothing
											// matches, Radio_id keeps its previous value.
											if (reason.contains("Driver is late")) 
											{
												Radio_id = 5;
											}
											 if (reason.contains("Driver asked to cancel")) 
											{
												Radio_id = 6;
											}
											 if (reason.contains("Change my mind")) 
								             {
								            	Radio_id = 7;
								             }
											 if (reason.contains("Booked another auto")) 
								             {
												Radio_id = 8;
								             }
											 if (reason.contains("Other")) 
								             {
								            	 Radio_id = 9;
								             }
								             
									} 
							}
				 }
			}
		});
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://service.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT); 
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		// Disabling the button on the first event stops later touch events from reaching this
		// listener, so one press starts one request. Returning false lets the event continue to
		// the view.
		button1.setOnTouchListener(new View.OnTouchListener() {
        	 @Override
             public boolean onTouch(View v, MotionEvent event) 
             {
        		 button1.setClickable(false);
        		 button1.setEnabled(false);
            			
        				Animation animation = AnimationUtils.loadAnimation(
	                            getApplicationContext(), 
	                            R.anim.anim_alpha);
	        			button1.startAnimation(animation);
	            	
	        				 if(!cd.isConnectingToInternet())
	     			    	{
	     			    		showFailedAlertBox("Please check Internet");
	     			    	}
	     			    	else
	     			    	{
	     			    		new Savedata().execute();
	     			    		
	     			    	}
	            				
        				
        		return false;
             }
         });
		
		textback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Animation animation = AnimationUtils.loadAnimation(
	                getApplicationContext(), 
	                R.anim.anim_alpha);
			textback.startAnimation(animation);	
				Intent in=new Intent(getApplicationContext(),GoogleMAp_Activity.class);
				startActivity(in);
				finish();
				GoogleMAp_Activity.getride.setVisibility(View.VISIBLE);
				GoogleMAp_Activity.textView13.setVisibility(View.VISIBLE);
				GoogleMAp_Activity.getriderl.setVisibility(View.GONE);
			}
		});
		textback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Animation animation = AnimationUtils.loadAnimation(
	                getApplicationContext(), 
	                R.anim.anim_alpha);
			textback.startAnimation(animation);	
				Intent in=new Intent(getApplicationContext(),GoogleMAp_Activity.class);
				startActivity(in);
				finish();
				
			}
		});
	}
	/**
	 * onPostExecute can finish after the activity is closing. Skipping the dialog then avoids
	 * showing it on a window that is going away.
	 */
	private void showFailedAlertBox(String aMsg)
	{
		if (isFinishing())
		{
			return;
		}
		new AlertDialog.Builder(Cancleride.this)
		.setMessage(aMsg)
		.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				
			}
	    }).show();
	}
	@Override
	public void onBackPressed() {
		// super already finishes the activity. The lines after it only reset GoogleMAp_Activity's
		// static views.
		super.onBackPressed();
		finish();
		GoogleMAp_Activity.getride.setVisibility(View.VISIBLE);
		GoogleMAp_Activity.getriderl.setVisibility(View.GONE);
		
		// Any non-null NAME, including the empty string set after a successful cancel, shows the
		// driver panel with the Constant details and hides both request views.
		if(Constant.NAME!=null)
		{
			GoogleMAp_Activity.noti_rl.setVisibility(View.VISIBLE);
			GoogleMAp_Activity.driver_name.setText(Constant.NAME);
			GoogleMAp_Activity.auto_no.setText(Constant.AUTONO);
			GoogleMAp_Activity.mob.setText(Constant.MOBILE);
			GoogleMAp_Activity.getriderl.setVisibility(View.INVISIBLE);
			GoogleMAp_Activity.getride.setVisibility(View.INVISIBLE);
		}
	}
	class Savedata extends AsyncTask<String, String, String>
	{

		 
				@Override
				protected void onPreExecute() 
				{
					super.onPreExecute();
					rur_hourse.setVisibility(View.VISIBLE);
				}
	
				@Override
				protected String doInBackground(String... args)
				{
					ArrayList<HashMap<String, String>> response_json_array;
					response_json_array = new ArrayList<HashMap<String, String>>();
					
					// Sends Constant.Ride_id and the current Radio_id. Any failure, such as a null
					// response or a missing key, is swallowed by the empty catch and leaves status
					// unchanged.
					JSONObject json = JSONfunctions.getJSONfromURL("https://service.example/app/cancel_ride.php?ride_id="+Constant.Ride_id+"&cancel_status_reson="+Radio_id);
					
						try 
						{
							JSONArray jarray = json.getJSONArray("response");
							System.out.println("Login json right click  " + jarray);
							// Each entry overwrites status, so the last entry's "success" decides
							// the outcome.
							for (int i = 0; i < jarray.length(); i++) 
				        	{
								JSONObject jsonojjects = jarray.getJSONObject(i);
				        		status=jsonojjects.getString("success");
						        System.out.println("status  login   " + status);
				        	}
						} 
						catch (Exception e) 
						{
							
						}
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) 
				{
					super.onPostExecute(result);
					try 
					{
						// A null status throws here, so the catch shows the same message as the
						// "0" branch and re-enables the button.
						if(status.equals("1"))
			    		{
			    		   rur_hourse.setVisibility(View.GONE);
				    	   System.out.println("Cancle "+status);
				    	   GoogleMAp_Activity.noti_rl.setVisibility(View.GONE);
				    	   GoogleMAp_Activity.getride.setVisibility(View.VISIBLE);
				    	   GoogleMAp_Activity.textView13.setVisibility(View.VISIBLE);
				    	   GoogleMAp_Activity.getriderl.setVisibility(View.GONE);
				    	   // Clears the stored driver details and sets the "cardsave" flag to
				    	   // false. Constant.cartpreferenceeditor must already be set up, because
				    	   // a null editor throws and sends control to the error branch.
				    	   Constant.NAME="";
						   Constant.AUTONO="";
						   Constant.MOBILE="";
						   Constant.cartpreferenceeditor.putBoolean("cardsave", false).commit();
				    	   finish();
			    		}
						else if(status.equals("0"))
			    		{
			    		   rur_hourse.setVisibility(View.GONE);
			    		   System.out.println("Cancle "+status);
						   button1.setEnabled(true);
						   showFailedAlertBox("Your Ride Is Not Cancel");
			            }
						
					} 
					catch (Exception e) 
					{
						 rur_hourse.setVisibility(View.GONE);
				    	   button1.setEnabled(true);
				    	   showFailedAlertBox("Your Ride Is Not Cancel");
					}
					
				}
			
				
		 
	 }
}
