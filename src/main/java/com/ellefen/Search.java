/*
 * Geocodes the typed name on a background thread and lists up to ten matches, one text line each.
 * found and lines are index-aligned, so a tapped row's position selects its Address. Every way out
 * starts a new home screen and finishes this one. Only a picked row adds pickup extras; without
 * them the home screen uses the device location.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.selnenex.Loginpage;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Looks a place name up with the device's Geocoder and lists the addresses found. Picking one
 * opens the home screen (which finished when it opened this) with it as the pickup.
 */
public class Search extends Activity
{
	EditText edtsearch;
	Button btnsearch;
	ListView list;
	TextView textback;
	WebView rur_hourse;
	ConnectionDetector cd;
	Geocoder geocoder;
	String place;
	/**
	 * Replaced on each search and null before the first result. List taps can only happen after
	 * one, since the list has no adapter until then.
	 */
	List<Address> found;
	/**
	 * Display text for found, in the same order; cleared and refilled on each search.
	 */
	ArrayList<String> lines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		cd = new ConnectionDetector(getApplicationContext());
		// Default locale, so address lines come back in the device's language.
		geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

		edtsearch = (EditText) findViewById(R.id.edtsearch);
		btnsearch = (Button) findViewById(R.id.btnsearch);
		list = (ListView) findViewById(R.id.listView1);
		textback = (TextView) findViewById(R.id.textback);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		textback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				openHome(null);
			}
		});

		btnsearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				btnsearch.startAnimation(anim);
				// Kept in a field because doInBackground and the no-result message both read it.
				place = edtsearch.getText().toString().trim();
				if (place.length() == 0)
				{
					showFailedAlertBox("Please Enter a Place Name");
				}
				else if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please check your internet connection.");
				}
				else
				{
					btnsearch.setEnabled(false);
					new FindPlace().execute();
				}
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes found directly, since lines was built from found in the same
				// order.
				openHome(found.get(position));
			}
		});
	}

	// Opens the home screen, with the address picked as its pickup when there is one.
	private void openHome(Address picked)
	{
		Intent in = new Intent(getApplicationContext(), GoogleMAp_Activity.class);
		if (picked != null)
		{
			in.putExtra("address", lineOf(picked));
			in.putExtra(Loginpage.latitude, String.valueOf(picked.getLatitude()));
			in.putExtra(Loginpage.longtitude, String.valueOf(picked.getLongitude()));
		}
		startActivity(in);
		finish();
	}

	private static String lineOf(Address a)
	{
		// getMaxAddressLineIndex is -1 when the Address has no lines, so the feature name is used,
		// then the coordinates. For example, with no lines and no feature name, latitude 12.5 and
		// longitude 77.1 give "12.5, 77.1".
		String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
		return line != null ? line : a.getLatitude() + ", " + a.getLongitude();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openHome(null);
	}

	private void showFailedAlertBox(String aMsg)
	{
		new AlertDialog.Builder(this).setMessage(aMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).show();
	}

	private class FindPlace extends AsyncTask<Void, Void, List<Address>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Address> doInBackground(Void... params)
		{
			// Returned non-null in every case, empty on error or timeout, so onPostExecute needs
			// no null check.
			final List<Address> result = new ArrayList<Address>();
			try
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				{
					// the listener form, as the blocking one is deprecated from this version
					final CountDownLatch done = new CountDownLatch(1);
					geocoder.getFromLocationName(place, 10, new Geocoder.GeocodeListener()
					{
						@Override
						public void onGeocode(List<Address> addresses)
						{
							result.addAll(addresses);
							done.countDown();
						}

						@Override
						public void onError(String errorMessage)
						{
							done.countDown();
						}
					});
					// Blocks this worker thread until either callback fires or 30 seconds pass; if
					// time runs out, the list returned may be empty.
					done.await(30, TimeUnit.SECONDS);
				}
				else
				{
					// The blocking form may return null, hence the check before adding.
					List<Address> addresses = geocoder.getFromLocationName(place, 10);
					if (addresses != null)
					{
						result.addAll(addresses);
					}
				}
			}
			catch (Exception e)
			{
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Address> result)
		{
			rur_hourse.setVisibility(View.GONE);
			btnsearch.setEnabled(true);
			found = result;
			lines.clear();
			// lines is rebuilt from found before the adapter is set, keeping the two in step.
			for (Address a : found)
			{
				lines.add(lineOf(a));
			}
			list.setAdapter(new ArrayAdapter<String>(Search.this, android.R.layout.simple_list_item_1, lines));
			// An empty result also clears the earlier list on screen before the message naming the
			// searched text appears.
			if (found.isEmpty())
			{
				showFailedAlertBox("No place found for \"" + place + "\"");
			}
		}
	}
}
