/*
 * Shows the ride history of the user whose id arrives in the launching intent. When online, a
 * background task fetches the history and turns each response element into a map keyed by the
 * public key constants. These maps are collected in the static histrorydetail list and shown in
 * the ListView through ProductListAdapter. The status of the last parsed element decides whether
 * the list, a "no rides" notice or a retry message appears.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draritor.ProductListAdapter;
import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends Activity {
	
	String id;
	
	ListView lst;
	
	private ProgressDialog progress_dialog;
	
	/**
	 * Static, so it holds the adapter of the most recently loaded screen.
	 */
	static ProductListAdapter adapter1;
	
	
	WebView loadingView;
	
	RelativeLayout back;
	
	/**
	 * Recreated in each onCreate and handed to the adapter as its data list.
	 */
	public static ArrayList<HashMap<String, String>> histrorydetail;
	
	String status;
	
	ConnectionDetector cd;
	
	
	/**
	 * Keys under which each ride's fields are stored in its map; public so other classes can read
	 * the same keys.
	 */
	public static String driver_id = "driver_id";
	public static String to = "to";
	public static String from = "from";
	public static String detail = "detail";
	public static String rupees = "rupees";
	
	boolean doubleBackToExitPressedOnce = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		
		cd = new ConnectionDetector(getApplicationContext());

		lst = (ListView)findViewById(R.id.listhisty);
		back = (RelativeLayout)findViewById(R.id.backs);
		// A new list on each creation keeps rides from an earlier visit from being listed twice.
		histrorydetail = new ArrayList<HashMap<String, String>>();
		
		loadingView =  (WebView) findViewById(R.id.webView1);
		loadingView.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		loadingView.setBackgroundColor(Color.TRANSPARENT);
		loadingView.setHorizontalScrollBarEnabled(false);
		loadingView.setVerticalScrollBarEnabled(false);

		Intent in = getIntent();
		id = in.getStringExtra("id");

		//check internet connection
		//yes-load ride history
		//no-for please check your internet connection.
		if (!cd.isConnectingToInternet()) {
			showFailedAlertBox("Please Check  Your Internet Connection");
		} else {
			new ProductListById().execute();
		}

		//back to previous screen 
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				back.startAnimation(anim);
				finish();
			}
		});

	}
	
	
	// key code back 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	// alert box
	private void showFailedAlertBox(String aMsg) {
		new AlertDialog.Builder(this)

		.setMessage(aMsg)

		.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();

	}
	private class ProductListById extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			loadingView.setVisibility(View.VISIBLE);

		}
		@Override
		protected Void doInBackground(Void... params)
		{
			// The id goes into the query as it is, without encoding.
			JSONObject jsonobjcet_product = JSONfunctions.getJSONfromURL("https://backend.example/app/ridehistory.php?id="+id);
			
			try 
			{
				Log.v("response" , "" + jsonobjcet_product.getJSONArray("response"));
				JSONArray jsonarray_product = jsonobjcet_product.getJSONArray("response");

				// A JSONException stops the loop but keeps rows already added: with three rides
				// and the second missing "rupees", only the first is listed and status comes from
				// the first.
				for (int i = 0; i < jsonarray_product.length(); i++) 
				{
					HashMap<String, String> product = new HashMap<String, String>();
					jsonobjcet_product = jsonarray_product.getJSONObject(i);

					product.put(driver_id, jsonobjcet_product.getString("driver_id"));
					product.put(from, jsonobjcet_product.getString("from"));
					product.put(to, jsonobjcet_product.getString("to"));
					product.put(detail, jsonobjcet_product.getString("detail"));
					product.put(rupees, jsonobjcet_product.getString("rupees"));
					// Each ride overwrites status, so the last parsed ride decides the result.
					status = jsonobjcet_product.getString("status");
					
					histrorydetail.add(product);
				}
			}
			catch (JSONException e) 
			{
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
			}
			return null;

		}
		@Override
		protected void onPostExecute(Void args) 
		{
			try {

				// An empty response array never sets status, so it also shows "Please try again"
				// rather than "No Rides Currently".
				if ("1".equals(status)) {
					loadingView.setVisibility(View.GONE);
					adapter1 = new ProductListAdapter(History.this, histrorydetail);
					lst.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();
				lst.setItemsCanFocus(true);

				} else if( "0".equals(status)) {

					loadingView.setVisibility(View.GONE);
					showFailedAlertBox("No Rides Currently");
				} else {
					loadingView.setVisibility(View.GONE);
					showFailedAlertBox("Please try again");
				}
			} catch (Exception e) {
			}
		}

	}

}
