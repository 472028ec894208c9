/*
 * Shows a leaderboard for the id passed in the fragment's arguments, fetched as daily or weekly
 * from the server when the matching button is tapped. Each tap first checks connectivity, then
 * starts an AsyncTask that downloads JSON off the UI thread, copies each row's name and download
 * count into a map and reads a status per row. On the UI thread the last row's status decides the
 * outcome: "1" swaps the shared leaderlist for the new rows and sets a fresh Leaderdetailadaptor
 * on the list, and anything else shows an alert. An animated image in a WebView is shown while a
 * load runs and hidden when it ends.
 */
package com.ellefen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.draritor.Leaderdetailadaptor;
import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderdetail extends Fragment {

	/**
	 * Answers isConnectingToInternet before any request is started.
	 */
	ConnectionDetector cd;
	WebView rur_hourse;
	JSONObject jsonobjcet_product;
	String id, status;
	Button daily, weekly;
	/**
	 * Static, so every instance of this fragment shares it; it is recreated in onCreateView and
	 * then replaced by the rows of each successful load.
	 */
	public static ArrayList<HashMap<String, String>> leaderlist;
	Context ctx;
	ListView listView1;
	JSONArray jsonarray_product;
	/**
	 * Map keys for each row; their values equal the JSON field names the row values are copied
	 * from.
	 */
	public static String no_of_download = "no_of_download", name = "name";
	/**
	 * Static like leaderlist; each successful load builds a new adapter instead of updating this
	 * one.
	 */
	static Leaderdetailadaptor adapter1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leader_free, container, false);
		Bundle data = getArguments();
		ctx = getActivity();
		cd = new ConnectionDetector(getActivity());
		// Requires arguments holding "id": with no arguments Bundle, getString is called on null
		// and throws NullPointerException.
		id = data.getString("id");
		leaderlist = new ArrayList<HashMap<String, String>>();
		listView1 = (ListView) view.findViewById(R.id.listView1);
		daily = (Button) view.findViewById(R.id.button1);
		weekly = (Button) view.findViewById(R.id.button2);
		// Daily taps are not disabled while a load runs; each successful load that finishes
		// replaces the list again.
		daily.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation myAnim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.anim_alpha);
				daily.startAnimation(myAnim);
				boolean IsConnectionAvailable = cd.isConnectingToInternet();
				if (IsConnectionAvailable == false) {
					showFailedAlertBox("Please Check  Your Internet Connection");
				} else {
					// Each load gathers its rows in a list of its own, so repeated taps replace
					// the rows instead of adding to them.
					new dailyhistory().execute();

				}
			}
		});
		weekly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-enabled in wekly.onPostExecute, or at once when offline, so only one weekly
				// request runs at a time.
				weekly.setEnabled(false);
				Animation myAnim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.anim_alpha);
				weekly.startAnimation(myAnim);
				boolean IsConnectionAvailable = cd.isConnectingToInternet();
				if (IsConnectionAvailable == false) {
					showFailedAlertBox("Please Check  Your Internet Connection");
					weekly.setEnabled(true);
				} else {
					new wekly().execute();

				}

			}
		});
		// Serves as the loading indicator: the tasks make it visible in onPreExecute and hide it
		// in onPostExecute.
		rur_hourse = (WebView) view.findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://app.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		return view;
	}

	/**
	 * One-button alert whose button only dismisses it; it is built on ctx, the activity captured
	 * in onCreateView.
	 */
	private void showFailedAlertBox(String aMsg)

	{
		new AlertDialog.Builder(ctx).setMessage(aMsg)

		.setPositiveButton(android.R.string.yes,

		new DialogInterface.OnClickListener()

		{

			public void onClick(DialogInterface dialog, int which)

			{

				dialog.cancel();

			}

		}).show();

	}

	class daily extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);

		}

		protected String doInBackground(String... args) {
			JSONObject jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://app.example/dhanno/app/leaderboarddaily.php?id="
							+ id);
			try {
				Log.v("response", "" + jsonobjcet_product.getJSONArray("response"));
				JSONArray jsonarray_product=jsonobjcet_product.getJSONArray("response");
				for (int i = 0; i <jsonarray_product.length(); i++) {

					HashMap<String, String> map2 = new HashMap<String, String>();
					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					 map2.put(name,jsonobjcet_product.getString("name"));
					 map2.put(no_of_download,jsonobjcet_product.getString("no_of_download"));
					 status = jsonobjcet_product.getString("status");
					 leaderlist.add(map2);
					 System.out.println("Product List=======" + status+ "78978978978978" +jsonobjcet_product.getString("name"));


				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void args) {
			try {
				if (status.equals("1")) {
					rur_hourse.setVisibility(View.GONE);
					
					adapter1 = new Leaderdetailadaptor(getActivity(),leaderlist);

					listView1.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();
					listView1.setItemsCanFocus(true);
				}

				else {

					showFailedAlertBox("There are no products to list in this category");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads the daily leaderboard into leaderlist and hands the whole list to a new adapter.
	 */
	private class dailyhistory extends AsyncTask<Void, Void, Void> {
		// This load's rows: a load tapped before it ends can't add to them.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
			// Empties the shared list while the load runs; after an earlier successful load this
			// is the same list object the current adapter was given.
			leaderlist.clear();

		}

		@Override
		protected Void doInBackground(Void... params) {
			STATUS = null;
			// Expects an object whose "response" array holds rows with "name", "no_of_download"
			// and "status" strings; id is appended to the query as it stands.
			jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://app.example/dhanno/app/leaderboarddaily.php?id="
							+ id);
			try {

				try {
					jsonarray_product = jsonobjcet_product
							.getJSONArray("response");
				} catch (NullPointerException e) {

					// No response: onPostExecute tells it on the UI thread.
					return null;
				} catch (ParseException e) {

				}

				// jsonarray_product is a field. Without a response the task has returned above, so
				// it is not read while it holds the previous response.
				for (int i = 0; i < jsonarray_product.length(); i++) {

					HashMap<String, String> map2 = new HashMap<String, String>();

					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					// A row missing one of these keys is still kept: missing "name" leaves the map
					// empty, and missing "no_of_download" leaves only the name.
					try {

						map2.put(name, jsonobjcet_product.getString("name"));
						map2.put(no_of_download,
								jsonobjcet_product.getString("no_of_download"));
					} catch (JSONException e) {

					}

					// Each row overwrites it, so the last row decides; for example, statuses "1",
					// "1", "0" give "0" and the no-entries alert. A missing status throws
					// JSONException, which ends the loop with STATUS from the row before, or null
					// if it was the first row.
					STATUS = jsonobjcet_product.getString("status");
					rows.add(map2);

				}
			} catch (JSONException e) {
				// Also reached when "response" is missing or is not an array; STATUS then stays
				// null and the user sees "Server Problem".
				Log.e("Error", e.getMessage());
				e.printStackTrace();

			} catch (RuntimeException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Hidden first so the indicator goes away on every outcome, including the alerts.
			rur_hourse.setVisibility(View.GONE);
			try {

				// STATUS is reset before each request, so a failed one (null) is told as such.
				if ("1".equals(STATUS)) {

					rur_hourse.setVisibility(View.GONE);
					
					// leaderlist now refers to this task's own list, so the next load's clear()
					// empties these rows.
					leaderlist = rows;
					adapter1 = new Leaderdetailadaptor(getActivity(),leaderlist);

					listView1.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();
					listView1.setItemsCanFocus(true);

				} else if ("0".equals(STATUS)) {
					showFailedAlertBox("There are no entries in the leaderboard");

				} else {
					showFailedAlertBox("Server Problem");
				}

			} catch (NullPointerException e) {
			} catch (RuntimeException e) {
			}

		}
	}

	/**
	 * Status from the daily task's last row, kept apart from status, which the weekly task uses.
	 */
	String STATUS;

	class wekly extends AsyncTask<String, String, String> {
		// This load's rows: a load tapped before it ends can't add to them.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
			leaderlist.clear();

		}

		protected String doInBackground(String... args) {
			// Reset before the request, so a "response" array with no rows also leaves status
			// null.
			status = null;
			JSONObject jsonobjcet_product = JSONfunctions
					.getJSONfromURL("https://app.example/dhanno/app/leaderboardweekly.php?id="
							+ id);
			try {
				// A null response throws NullPointerException here, before any row is read; the
				// catch at the end of the method handles it.
				Log.v("response", ""
						+ jsonobjcet_product.getJSONArray("response"));
				JSONArray jsonarray_product = jsonobjcet_product
						.getJSONArray("response");

				for (int i = 0; i < jsonarray_product.length(); i++) {

					HashMap<String, String> map2 = new HashMap<String, String>();
					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					map2.put(name, jsonobjcet_product.getString("name"));
					map2.put(no_of_download,
							jsonobjcet_product.getString("no_of_download"));
					// The last row wins, as in the daily task.
					status = jsonobjcet_product.getString("status");

					rows.add(map2);

				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String args) {
			try {
				// A null status, from a failed request, is told as a server problem.
				if ("1".equals(status)) {
					rur_hourse.setVisibility(View.GONE);
					// Re-enables the button that the weekly click handler disabled; the else
					// branch does the same.
					weekly.setEnabled(true);
			
					leaderlist = rows;
					adapter1 = new Leaderdetailadaptor(getActivity(),leaderlist);
					listView1.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();
					listView1.setItemsCanFocus(true);
				}

				else {
					rur_hourse.setVisibility(View.GONE);
					weekly.setEnabled(true);
					// A non-null status here means the server answered with something other than
					// "1", for example "0", which is reported as no entries.
					showFailedAlertBox(status == null ? "Server Problem"
							: "There are no entries in the leaderboard");

				}
			} catch (Exception e) {

			}

		}
	}

}
