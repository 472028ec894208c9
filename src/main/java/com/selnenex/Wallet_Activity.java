/*
 * Shows a user's wallet screen: on creation it loads the balance with getinfo and the top-up
 * history with Recharge_History, and the two buttons switch the list between top-up history and
 * ride-payment history. Each history task empties the shared static list and fetches a JSON
 * "response" array on a background thread. It copies every row into a map keyed by the class's
 * static constants, then binds the list to Wallet_Adapter or Expense_History_Adapter when STATUS
 * ends as "1". Both buttons stay disabled while a history task runs, so a press cannot start a
 * second task over the same list.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wallet_Activity extends Activity {
Button expense,recharge,payu;
/**
 * Keys for the maps of top-up rows; Wallet_Adapter reads rows back through these same constants.
 */
public static String WALLET_BALANCE = "wallet_balance";
public static String WALLET_RECHARGE = "wallet_recharge";
public static String WALLET_MODE = "wallet_recharge_mode";
public static String WALLET_CURRENT_BALANCE = "current_wallet_balance";
public static String WALLET_DATE = "date";
/**
 * Keys for payment rows; Expence_BALANCE and Expence_CURRENT_BALANCE hold the same strings as
 * WALLET_BALANCE and WALLET_CURRENT_BALANCE.
 */
public static String Expence_BALANCE = "wallet_balance";
public static String Expence_RECHARGE = "pay_ammount";
public static String Expence_for = "pay_for";
public static String Expence_CURRENT_BALANCE = "current_wallet_balance";
public static String Expence_DATE = "date";
WebView loader;
RelativeLayout backs;
EditText amount;
String id;
TextView textback;
private boolean saveLogin;
/**
 * Each history task sets this to null first and then to the status of the last row parsed;
 * onPostExecute branches on it.
 */
public static String STATUS;
ConnectionDetector cd;
String wallet;
ListView listt;
RelativeLayout linn;
/**
 * One list instance is shared by both history tasks and handed directly to whichever adapter is
 * shown.
 */
public static ArrayList<HashMap<String, String>> wallet_artray_list;
JSONObject jsonobjcet_product;
JSONArray jsonarray_product;
public static TextView total_amount;
TextView balance,rechar,mod,current,datee;
String status;
Wallet_Adapter rechargeAdapter;
Expense_History_Adapter expenseAdapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wallet_activity);
	ActionBar ab = getActionBar();
	ab.hide();
	// The history URLs use this field, and getinfo overwrites it with the id returned by the
	// server.
	id=getIntent().getStringExtra("id");
	wallet_artray_list = new ArrayList<HashMap<String, String>>();
	
	listt=(ListView)findViewById(R.id.listView1);
	loader=(WebView)findViewById(R.id.imageView2);
	recharge=(Button)findViewById(R.id.recharge);
	expense=(Button)findViewById(R.id.expense);
	balance=(TextView)findViewById(R.id.textView1);
	rechar=(TextView)findViewById(R.id.textView2);
	mod=(TextView)findViewById(R.id.textView3);
	current=(TextView)findViewById(R.id.textView4);
	datee=(TextView)findViewById(R.id.textView5);
	payu=(Button)findViewById(R.id.pay_you);
	amount=(EditText)findViewById(R.id.payment);
	backs=(RelativeLayout)findViewById(R.id.backs);
	total_amount=(TextView)findViewById(R.id.textView6);
	cd=new ConnectionDetector(getApplicationContext());
	linn = (RelativeLayout)findViewById(R.id.layout);
	// The WebView serves as the busy indicator; its transparent background and disabled scrollbars
	// and fades let it sit over the layout.
	loader.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
	loader.setBackgroundColor(Color.argb(0, 0, 0, 0));
	loader.setHorizontalFadingEdgeEnabled(false);
	loader.setVerticalFadingEdgeEnabled(false);
	loader.setHorizontalScrollBarEnabled(false);
	loader.setVerticalScrollBarEnabled(false);
	// Tapping the surrounding layout hides the keyboard opened for the amount field.
	linn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(amount.getWindowToken(), 0);
		}
	});
	backs.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Disabling first stops a second tap from calling finish again while the animation
			// plays.
			backs.setEnabled(false);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
			backs.startAnimation(animation);
			finish();				
		}
	});
	// The first history load starts without the connectivity check that the button handlers do.
	new Recharge_History().execute();
	textback=(TextView)findViewById(R.id.back);
	textback.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			textback.setEnabled(false);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
			textback.startAnimation(animation);
			// The back label opens GoogleMAp_Activity and closes this screen instead of returning
			// to the previous one.
			Intent intent =new Intent(Wallet_Activity.this, GoogleMAp_Activity.class);
			startActivity(intent);
			finish();	
		
		}
	});
	// When the registration flag is set, Constant.id is taken from the stored "Id", falling back
	// to its current value; getinfo builds its request from Constant.id.
	Constant.register_preference = getSharedPreferences("registartion", MODE_PRIVATE);
	Constant.register_preference_editor = Constant.register_preference.edit();
	Constant.register = Constant.register_preference.getBoolean("register", false);
	if (Constant.register) {
		Constant.id = Constant.register_preference.getString("Id",Constant.id);
		Constant.register_preference_editor.commit();
		Constant.register_preference.getString("Id",Constant.id);
		
	}
	recharge.setOnClickListener(new OnClickListener() {


		
		@Override
		public void onClick(View v) {
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
			recharge.startAnimation(animation);
			// The header text tells which history the list is about to show.
			rechar.setText("Top Up");
			if(!cd.isConnectingToInternet()){
	            //Internet Connection is not present
				showFailedAlertBox("Please Check Internet");
	        } else{
			new Recharge_History().execute();}
			
		}
	});
	expense.setOnClickListener(new OnClickListener() {
	

		
		@Override
		public void onClick(View v) {
			
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
			expense.startAnimation(animation);
			rechar.setText("Ride");
				if(!cd.isConnectingToInternet()){
		            //Internet Connection is not present
					showFailedAlertBox("Please Check Internet");
		      } else{
			new Expense_History().execute();}
				
		}
	});
	// Nothing in this class enables the pay button again.
	payu.setEnabled(false);
    payu.setClickable(false);
		if(!cd.isConnectingToInternet()){
            //Internet Connection is not present
			showFailedAlertBox("Please check your internet");
      } else{
	// The balance is fetched only when a connection is reported.
	new getinfo().execute();}	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	System.out.println("id==========="+Constant.id);
		finish();
	}
	/**
	 * Shows a one-button message dialog that simply dismisses itself.
	 */
	private void showFailedAlertBox(String aMsg) {
		new AlertDialog.Builder(Wallet_Activity.this)
		.setMessage(aMsg)
		.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	/**
	 * Fetches user details for Constant.id, keeping status, id and wallet from the last element of
	 * the "response" array; every exception is swallowed, so status can stay null.
	 */
	private class getinfo extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			String urlLogin = "https://backend.example/app/user_details.php?id="+Constant.id;

			final JSONObject jobObjectLogin = JSONfunctions.getJSONfromURL(urlLogin);
			try {
				// A null result from getJSONfromURL throws here, and the catch leaves status
				// unchanged.
				final JSONArray jarray = jobObjectLogin.getJSONArray("response");
				Log.d("Login json check", jarray+"");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject joboject = jarray.getJSONObject(i);
					status = joboject.getString("status");
					id = joboject.getString("id");
					wallet = joboject.getString("wallet_balance");
					}
			} catch (Exception e) {
			}		
		   return null;
		}
		@Override
		protected void onPostExecute(Void args) {
	try {

		// Three outcomes: "1" shows the balance (an empty string shows as 0), null reports a
		// server problem, and anything else sets both this screen and the drawer's
		// DrawerItemCustomAdapter.walet to 0.
		if ("1".equals(status)) {
			loader.setVisibility(View.GONE);
			if(wallet.equals("")){
				Typeface face = Typeface.createFromAsset(getAssets(),"Rupee.ttf");
				total_amount.setTypeface(face);
				total_amount.setText("` 0");
			}else{
				Typeface face = Typeface.createFromAsset(getAssets(),"Rupee.ttf");
				total_amount.setTypeface(face);
				total_amount.setText("` "+wallet);
			}
		} else if (status == null) {
			loader.setVisibility(View.GONE);
			showFailedAlertBox("Server Problem");
		} else{
			Typeface face = Typeface.createFromAsset(getAssets(),"Rupee.ttf");
			total_amount.setTypeface(face);
			total_amount.setText("` 0");
			DrawerItemCustomAdapter.walet.setTypeface(face);
			DrawerItemCustomAdapter.walet.setText("` 0");
			loader.setVisibility(View.GONE);
			showFailedAlertBox("No Wallet Balance ");
		}
	} catch (Exception e) {
      }
}
	}
	/**
	 * Loads the top-up history into the shared list and binds it to Wallet_Adapter.
	 */
	private class Recharge_History extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
			recharge.setEnabled(false);
			expense.setEnabled(false);
			// The adapter is detached before the list is cleared, so the ListView never draws from
			// a list that has just been emptied.
			listt.setAdapter(null);
			wallet_artray_list.clear();
			}
		@Override
		protected Void doInBackground(Void... params) {
			// Resetting here means any failure path ends with STATUS null, which onPostExecute
			// reports as "Server Problem".
			STATUS = null;
			jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://backend.example/app/wallet_recharg_history.php?user_id="+id);
			try {
				// A null download returns early with STATUS null; a missing "response" key throws
				// JSONException, which the outer catch logs.
				try{
		        jsonarray_product = jsonobjcet_product.getJSONArray("response");
				}
				catch(final NullPointerException e){
				
					return null;
					}catch (final ParseException e) {
					
				}           

				// Example: three rows with status "1" leave STATUS "1" and three maps. An empty
				// array leaves STATUS null, which gives "Server Problem", not the no-history
				// message; "0" only appears when a row carries status "0".
				for (int i = 0; i < jsonarray_product.length(); i++) {
					HashMap<String, String> product = new HashMap<String, String>();

					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					// A missing wallet_balance only drops that entry, while the row is still
					// added; the optString fields become "" when absent.
					try {
						product.put(WALLET_BALANCE,jsonobjcet_product.getString("wallet_balance"));
					} catch (JSONException e) {
					}
					product.put(WALLET_RECHARGE,jsonobjcet_product.optString("wallet_recharge"));
					product.put(WALLET_MODE,jsonobjcet_product.optString("wallet_recharge_mode"));
					product.put(WALLET_CURRENT_BALANCE,jsonobjcet_product.optString("current_wallet_balance"));
					product.put(WALLET_DATE,jsonobjcet_product.optString("date"));
					// A row without "status" throws here and ends the loop, so earlier rows stay
					// in the list and STATUS keeps the previous row's value.
					STATUS = jsonobjcet_product.getString("status");
                  wallet_artray_list.add(product);
				}
				
			} catch(final JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();

			}catch (final RuntimeException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void args) {
			try {

				// The buttons come back before branching, so they are re-enabled whatever the
				// outcome.
				recharge.setEnabled(true);
				expense.setEnabled(true);
				loader.setVisibility(View.GONE);
				if ("1".equals(STATUS)) {
					
			       rechargeAdapter=new Wallet_Adapter(getApplicationContext(),wallet_artray_list);
			       listt.setAdapter(rechargeAdapter);
			       rechargeAdapter.notifyDataSetChanged();
			       listt.setItemsCanFocus(true);
				} else if("0".equals(STATUS)){
					showFailedAlertBox("There are no Recharge History");
				} else {
					showFailedAlertBox("Server Problem");
				}
			} catch (final NullPointerException e) 
		        {
				
		        }
		       catch (final RuntimeException e) {
		   	
			}
		}
		}
	/**
	 * Same flow as Recharge_History, but for the payment endpoint, using the pay_ammount and
	 * pay_for fields and Expense_History_Adapter.
	 */
	private class Expense_History extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
			recharge.setEnabled(false);
			expense.setEnabled(false);
			listt.setAdapter(null);
			wallet_artray_list.clear();
			}
		@Override
		protected Void doInBackground(Void... params) {
			// As in Recharge_History, a null STATUS at the end gives the "Please Try Again Later"
			// message.
			STATUS = null;
			jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://backend.example/app/wallet_payment_history.php?user_id="+id);
			try {
				try{
		        jsonarray_product = jsonobjcet_product.getJSONArray("response");
				}
				catch(final NullPointerException e){
				
					return null;
					}catch (final ParseException e) {
					
				}           

				for (int i = 0; i < jsonarray_product.length(); i++) {
					HashMap<String, String> product = new HashMap<String, String>();

					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					try {
						product.put(Expence_BALANCE,jsonobjcet_product.getString("wallet_balance"));
					} catch (JSONException e) {
					}
					product.put(Expence_RECHARGE,jsonobjcet_product.optString("pay_ammount"));
					product.put(Expence_for,jsonobjcet_product.optString("pay_for"));
					product.put(Expence_CURRENT_BALANCE,jsonobjcet_product.optString("current_wallet_balance"));
					product.put(Expence_DATE,jsonobjcet_product.optString("date"));
					// A missing status throws and ends the loop here as well, keeping the rows
					// already added.
					STATUS = jsonobjcet_product.getString("status");
                  wallet_artray_list.add(product);
				}
				
			} catch(final JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();

			}catch (final RuntimeException e) {
				}
			return null;
		}
		@Override
		protected void onPostExecute(Void args) {
			try {

				recharge.setEnabled(true);
				expense.setEnabled(true);
				loader.setVisibility(View.GONE);
				if ("1".equals(STATUS)) {
					
			       // The adapter receives the shared list itself, so the next task's clear()
			       // empties what it displays.
			       expenseAdapter=new Expense_History_Adapter (getApplicationContext(),wallet_artray_list);
			       listt.setAdapter(expenseAdapter);
			       expenseAdapter.notifyDataSetChanged();
			       listt.setItemsCanFocus(true);
				} else if("0".equals(STATUS)){
					showFailedAlertBox("There are no Expense");
				} else {
					showFailedAlertBox("Please Try Again Later");
				}
			} catch (final NullPointerException e) 
		        {
				
		        }
		       catch (final RuntimeException e) {
		   	
			}
		}
		}
}
