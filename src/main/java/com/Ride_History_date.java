/*
 * Fetches the user's ride history from the server on a background thread and shows it as a
 * tappable list. onCreate loads the stored user id into Constant.id, then either shows a
 * connection alert or starts Total_price. Its doInBackground rebuilds the static ride_arry_list
 * and sets successsss, and onPostExecute uses that status to show the list, a no-rides dialog
 * followed by a delayed finish, or a retry alert. The alert's OK button also makes
 * GoogleMAp_Activity's static getride view visible.
 */
package com;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's past rides from the ride history endpoint. Tapping a row opens History
 * with that ride's "id".
 */
public class Ride_History_date extends Activity 
{
	 /**
	  * One map per JSON entry, keyed by the constants below. The adapter and the item-click
	  * handler read this same list, so a row's position is also its index here.
	  */
	 public static ArrayList<HashMap<String, String>> ride_arry_list;
    ListView list;
    RelativeLayout back;
	ConnectionDetector cd;
	WebView loadingWebView;
	JSONArray jsonarray_ride;
	JSONObject jsonobjcet_ride;
	/**
	 * These are static, so successsss keeps its value across instances. Each fetch resets it before
	 * its request, so a failed fetch never reuses an earlier status.
	 */
	public static String successsss,driverid,idd;
	RideHistory_Adapter adapter1;
	/**
	 * Keys inside each row map. ID holds the ride's "id", which the tap handler passes to History.
	 */
	public static String ID = "id";
	public static String DATE = "date";
	public static String DRIVER_ID = "driver_id";
	public static String TOTAL_PRICE = "total_price";
	public static String RIDE_ID = "ride_id";
	
	@SuppressLint("ShowToast") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_history);
		list = (ListView)findViewById(R.id.listView1);
		back = (RelativeLayout)findViewById(R.id.relativeLayout1);
		ActionBar ac=getActionBar();
		ac.hide();
		
		cd = new ConnectionDetector(getApplicationContext());
		loadingWebView = (WebView)findViewById(R.id.imageView2);
		// Loading animation shown while the request runs. The offline path and each branch of
		// onPostExecute hide it again.
		loadingWebView.loadUrl("https://service.example/app/uploadedimages/animated-horse-gif-110.gif");
		loadingWebView.setBackgroundColor(Color.TRANSPARENT); 
		loadingWebView.setHorizontalScrollBarEnabled(false);
		loadingWebView.setVerticalScrollBarEnabled(false);
		
		
		// read the stored user id from sharedpreference
				Constant.register_preference = getSharedPreferences(
						"registartion", MODE_PRIVATE);
				Constant.register_preference_editor = Constant.register_preference
						.edit();
				Constant.register = Constant.register_preference.getBoolean(
						"register", false);
				// Constant.id is read from preferences only when the "register" flag is true.
				// Otherwise it keeps its current value, and that value is what the request URL
				// uses.
				if (Constant.register) 
				{
					Constant.id = Constant.register_preference.getString("Id",
							Constant.id);
					Constant.register_preference_editor.commit();
					Constant.register_preference.getString("Id",Constant.id);
				}
								
		back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
	      		back.startAnimation(anim);
				finish();
			}
		});
		
		// Offline, no request starts, so ride_arry_list and successsss keep whatever they held
		// before.
		if(!cd.isConnectingToInternet())
		{
			 showFailedAlertBox("Please check the internet connection");
			 loadingWebView.setVisibility(View.GONE);
		}
		else
		{
			 new Total_price().execute();
		}
		}
	/**
	 * Every message from this screen uses this dialog. OK shows GoogleMAp_Activity.getride, a
	 * static view of another activity, before dismissing.
	 */
	protected void showFailedAlertBox(String aMsg)
	{
		new AlertDialog.Builder(Ride_History_date.this)
		.setMessage(aMsg)
		.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				GoogleMAp_Activity.getride.setVisibility(View.VISIBLE);
				dialog.cancel();
			}
	    }).show();
	}
	private class Total_price extends AsyncTask<Void, Void, Void> 
	{
	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingWebView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// A fresh list on every run, so rows from an earlier fetch are never appended to.
			ride_arry_list = new ArrayList<HashMap<String,String>>();
			successsss = null;
			
			// If this returns null, getJSONArray throws NullPointerException. The empty catch
			// below swallows it, successsss stays null, and onPostExecute takes the "Please try
			// again" branch.
			jsonobjcet_ride = JSONfunctions.getJSONfromURL("https://service.example/app/ridehistory_user.php?id="+Constant.id);
    		System.out.println("ride history id= "+Constant.id);
			try 
			{
				jsonarray_ride = jsonobjcet_ride.getJSONArray("response");
				   System.out.println("array====="+jsonarray_ride);
				   // Each entry carries its own "status", so successsss ends up with the last one
				   // read. A missing key throws JSONException, which stops the loop and keeps the
				   // rows already added.
				   for (int i = 0; i < jsonarray_ride.length(); i++)
				   {
					   HashMap<String, String> product = new HashMap<String, String>();
					   jsonobjcet_ride = jsonarray_ride.getJSONObject(i);
					   
					   successsss=jsonobjcet_ride.getString("status");
					   product.put(TOTAL_PRICE,jsonobjcet_ride.getString("total_price"));
					   product.put(ID,jsonobjcet_ride.getString("id"));
					   product.put(DRIVER_ID,jsonobjcet_ride.getString("driver_id"));
					   product.put(RIDE_ID,jsonobjcet_ride.getString("ride_id"));
					   product.put(DATE,jsonobjcet_ride.getString("date"));
					   ride_arry_list.add(product);
				   }
			}
			catch(JSONException e)
			{
        		Log.e("Error", e.getMessage());
        		e.printStackTrace();
        	}catch(NullPointerException e){}
			return null;
		}
	
			
		@Override
		protected void onPostExecute(Void args)
		{
			try
			{
				// "1" shows the list. "0" shows a dialog and closes the screen. Any other value,
				// or none from a failed request, hides the loader and asks to try again.
				if("1".equals(successsss)) 
				{
					loadingWebView.setVisibility(View.GONE);
		    		
		    		adapter1 = new RideHistory_Adapter(Ride_History_date.this, ride_arry_list);
		    		// Set the adapter to the ListView
		    		list.setAdapter(adapter1);
		    		adapter1.notifyDataSetChanged();
		    		
		    		// The click listener is set only once the list is filled. position comes
		    		// straight from the adapter, which was built from ride_arry_list.
		    		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        	@Override
			        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			  		  {	
			        		 idd=ride_arry_list.get(position).get(ID) ;
			        		 
			        		 Intent in=new Intent(Ride_History_date.this,com.ellefen.History.class);
			        		 in.putExtra("id", idd);
			        		 startActivity(in);
			  		  }
			  		});
		    	} 
		    	else if("0".equals(successsss)) 
		    	{
		    		loadingWebView.setVisibility(View.GONE);
		    		showFailedAlertBox("There are no Ride");
		    		 
			    		// The screen closes 5000 ms after the no-rides dialog appears, which gives
			    		// the user time to read it.
			    		new Handler().postDelayed(new Runnable() {
			    			 
			                
			                @Override
			                public void run() {
			                    // This method will be executed once the timer is over
			                	finish();
			                }
			            }, 5000);
				}
				else
				{
					loadingWebView.setVisibility(View.GONE);
					showFailedAlertBox("Please try again");
				}
			}
			catch(NullPointerException e)
	        {
	        	 // A NullPointerException anywhere above only hides the loader, with no message
	        	 // shown.
	        	 loadingWebView.setVisibility(View.GONE);
	        }
			catch(RuntimeException e){}

			
		}

		
     }
}
