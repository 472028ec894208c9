/*
 * Fetches the current user's offer notifications and lists them. onCreate shows an animated image
 * in a WebView as a loading sign, builds a fresh static result list and, if ConnectionDetector
 * reports a connection, runs Get_Notification. The background step fetches JSON for Constant.id
 * and turns each item of the "response" array into a map keyed by TITLE and IMAGE. The UI step
 * then hides the loader and hands the list to Notification_Adapter. Leaving through either the
 * back view or the back key re-enables GoogleMAp_Activity.imageButton10 before finishing.
 */
package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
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
import android.widget.Toast;

import com.GoogleMAp_Activity;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_List extends Activity {

	/**
	 * TITLE and IMAGE are the map keys that Notification_Adapter reads back when it draws each
	 * row.
	 */
	public static String TITLE = "title";
	/**
	 * STATUS is static and overwritten by each item's "success" value, so the last item decides
	 * what onPostExecute shows. Each fetch starts it at null.
	 */
	public static String STATUS = "success";
	public static String IMAGE = "image";

	public static String TIME = "time";
	Notification_Adapter adapter1;
	ConnectionDetector cd;
	public static ArrayList<HashMap<String, String>> noti_artray_list;
	ListView listt;
	WebView rur_hourse;
	JSONObject jsonobjcet_product;
	JSONArray jsonarray_product;
	RelativeLayout backs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);
		cd = new ConnectionDetector(getApplicationContext());

		backs = (RelativeLayout) findViewById(R.id.backs);
		final ActionBar ab = getActionBar();
		ab.hide();

		listt = (ListView) findViewById(R.id.listView1);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoom_out);
				backs.startAnimation(animation);
				GoogleMAp_Activity.imageButton10.setEnabled(true);
				finish();
			}
		});

		// A new list is made on each creation before the task starts, so the task adds its items
		// to the list made here.
		noti_artray_list = new ArrayList<HashMap<String, String>>();

		if (!cd.isConnectingToInternet()){
			Toast.makeText(getApplicationContext(), "Please check Internet",
					5).show();
		}else {
			new Get_Notification().execute();
		}
	}

	private class Get_Notification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			STATUS = null;
			jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://backend.example/app/offer_notification.php?user_id="
							+ Constant.id);

			try {

				// When the fetch returns null, getJSONArray is called on null and the
				// NullPointerException path runs, which leaves jsonarray_product null.
				try {
					jsonarray_product = jsonobjcet_product
							.getJSONArray("response");
				} catch (NullPointerException e) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Server Problem", Toast.LENGTH_LONG).show();
						}
					});
				} catch (ParseException e) {
				}
				
				
				// If jsonarray_product is still null, length() throws a NullPointerException. The
				// outer RuntimeException catch takes it, so no items are added and STATUS stays
				// null.
				for (int i = 0; i < jsonarray_product.length(); i++) {
					HashMap<String, String> product = new HashMap<String, String>();
					jsonobjcet_product = jsonarray_product.getJSONObject(i);

					// A missing "title" only drops that key, but a missing "image" or "success"
					// throws a JSONException out of the loop. For example, if the second of three
					// items lacks "image", the list keeps only the first item and STATUS keeps the
					// first item's value.
					try {
						product.put(TITLE,
								jsonobjcet_product.getString("title"));
					} catch (final JSONException e) {

					}

					product.put(IMAGE, jsonobjcet_product.getString("image"));

					STATUS = jsonobjcet_product.getString("success");
					noti_artray_list.add(product);
				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}catch (final RuntimeException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			try {
				// Only "1" shows the list. An answer without it tells there is none; no answer
				// leaves the "Server Problem" toast alone.
				rur_hourse.setVisibility(View.GONE);
				if ("1".equals(STATUS)) {

					// The adapter gets the application context and the same static list that the
					// task filled.
					adapter1 = new Notification_Adapter(
							getApplicationContext(), noti_artray_list);
					listt.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();
					listt.setItemsCanFocus(true);

				} else if (jsonarray_product != null) {

					Toast.makeText(getApplicationContext(),
							"There are no Notification", Toast.LENGTH_LONG)
							.show();
				}
			} catch (NullPointerException x) {
			}catch (final RuntimeException e) {

			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The backs view re-enables this button too.
		GoogleMAp_Activity.imageButton10.setEnabled(true);	
		finish();
	}
}
