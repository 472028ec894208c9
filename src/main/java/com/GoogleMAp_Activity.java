/*
 * Builds the home screen with three panels and switches between them: an idle panel with the
 * pickup line and Get Ride, a booking panel, and a driver panel. The pickup comes from intent
 * extras, falling back to one GPSTracker reading. Book runs BookRide off the main thread. On
 * status "1" the driver details go into Constant's static fields and the shared preferences before
 * showDriver switches panels. The public static views can be reached from outside this instance.
 */
package com;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellefen.Search;
import com.selnenex.Cancleride;
import com.selnenex.DrawerActivity;
import com.selnenex.JSONfunctions;
import com.selnenex.Loginpage;
import com.selnenex.Notification_List;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen, inside DrawerActivity's content frame. The pickup is the place Search handed
 * over, or else the device's location. "Get Ride" shows the booking panel; booking shows the
 * driver panel, whose views Cancleride resets after a cancel.
 */
public class GoogleMAp_Activity extends DrawerActivity
{
	/**
	 * Static so code outside this activity can set them; each onCreate points them at the newest
	 * screen's views.
	 */
	public static Button getride;
	public static TextView textView13, driver_name, auto_no, mob;
	public static RelativeLayout getriderl, noti_rl;
	public static ImageView imageButton10;
	Button drawer, book, back_idle, cancel;
	ImageView search;
	TextView pickup;
	WebView rur_hourse;
	ConnectionDetector cd;
	Animation animation;
	/**
	 * Pickup and latest booking answer. latitude also serves as the "pickup known" check used by
	 * book, and status stays null until a booking answer is read.
	 */
	String address, latitude, longitude, status, ride_id, name, auto, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// content_frame comes from the layout set up in super.onCreate.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		// Inflates this screen's content into the drawer frame; every findViewById below depends
		// on it.
		getLayoutInflater().inflate(R.layout.googlemap_activity, frameLayout);
		ActionBar ab = getActionBar();
		ab.hide();
		cd = new ConnectionDetector(getApplicationContext());

		drawer = (Button) findViewById(R.id.draewbtn);
		imageButton10 = (ImageView) findViewById(R.id.imageButton10);
		search = (ImageView) findViewById(R.id.btnserch);
		textView13 = (TextView) findViewById(R.id.textView13);
		getride = (Button) findViewById(R.id.getride);
		getriderl = (RelativeLayout) findViewById(R.id.getriderl);
		pickup = (TextView) findViewById(R.id.pickup);
		book = (Button) findViewById(R.id.book);
		back_idle = (Button) findViewById(R.id.back_idle);
		noti_rl = (RelativeLayout) findViewById(R.id.noti_rl);
		driver_name = (TextView) findViewById(R.id.driver_name);
		auto_no = (TextView) findViewById(R.id.auto_no);
		mob = (TextView) findViewById(R.id.mob);
		cancel = (Button) findViewById(R.id.cancelride);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		// Animated image in a WebView, shown while a booking request runs and hidden again in
		// onPostExecute.
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		Intent in = getIntent();
		address = in.getStringExtra("address");
		latitude = in.getStringExtra(Loginpage.latitude);
		longitude = in.getStringExtra(Loginpage.longtitude);
		// All three extras must be present to use Search's pickup. If one is missing the others
		// are discarded too, so a partial set never mixes with a GPS reading.
		if (address == null || latitude == null || longitude == null)
		{
			address = null;
			latitude = null;
			longitude = null;
			// One reading only: getLocation returns the last known fix and closeGPS right after
			// stops the updates it started. With no fix all three stay null, and the text below
			// asks for a search.
			GPSTracker gps = new GPSTracker(this);
			gps.getLocation();
			if (gps.isLocationAvailable)
			{
				latitude = String.valueOf(gps.getLatitude());
				longitude = String.valueOf(gps.getLongitude());
				address = gps.getLocationAddress();
			}
			gps.closeGPS();
		}
		textView13.setText(address != null ? "Pickup: " + address
				: "Your location is not known. Search a place to pick you up.");

		drawer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				drawer.startAnimation(animation);
				// Without the slide, so the drawer is open at once.
				mDrawerLayout.openDrawer(Gravity.START, false);
			}
		});

		imageButton10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				imageButton10.startAnimation(animation);
				// Notification_List enables the bell again on Back.
				imageButton10.setEnabled(false);
				startActivity(new Intent(GoogleMAp_Activity.this, Notification_List.class));
			}
		});

		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
				search.startAnimation(animation);
				// Search opens this screen again with the place picked.
				startActivity(new Intent(GoogleMAp_Activity.this, Search.class));
				// Finishing here is why Search starts a new home screen instead of returning to
				// this one.
				finish();
			}
		});

		getride.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				getride.startAnimation(animation);
				// Fills the booking panel from the pickup chosen in onCreate; the panel replaces
				// the button until back_idle or a booking result resets it.
				pickup.setText(address != null ? address : "Pickup not known");
				getride.setVisibility(View.GONE);
				getriderl.setVisibility(View.VISIBLE);
			}
		});

		back_idle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showIdle();
			}
		});

		book.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				book.startAnimation(animation);
				// latitude is null exactly when no pickup is known, since onCreate sets address,
				// latitude and longitude together from one source.
				if (latitude == null)
				{
					showFailedAlertBox("Your pickup location is not known. Please search a place first.");
				}
				else if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please check your internet connection.");
				}
				else
				{
					// Disabled until onPostExecute, so a second tap can't start a second booking.
					book.setEnabled(false);
					new BookRide().execute();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				cancel.startAnimation(animation);
				// This screen stays below: Cancleride sets its views when it is done.
				startActivity(new Intent(GoogleMAp_Activity.this, Cancleride.class));
			}
		});

		// The booked ride's driver, as after booking or DrawerActivity's read-back.
		if (Constant.NAME != null && !Constant.NAME.equals(""))
			showDriver();
	}

	/**
	 * Fills the driver panel from Constant's fields, so it shows the same values whether BookRide
	 * set them or they were already set when this screen opened.
	 */
	private void showDriver()
	{
		driver_name.setText(Constant.NAME);
		auto_no.setText(Constant.AUTONO);
		mob.setText(Constant.MOBILE);
		textView13.setVisibility(View.GONE);
		getride.setVisibility(View.GONE);
		getriderl.setVisibility(View.GONE);
		noti_rl.setVisibility(View.VISIBLE);
	}

	/**
	 * Back to idle: pickup line and Get Ride shown, booking and driver panels hidden.
	 */
	private void showIdle()
	{
		textView13.setVisibility(View.VISIBLE);
		getride.setVisibility(View.VISIBLE);
		getriderl.setVisibility(View.GONE);
		noti_rl.setVisibility(View.GONE);
	}

	// OK only closes the dialog: this screen sets getride itself.
	@Override
	protected void showFailedAlertBox(String aMsg)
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

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	// books an auto for the pickup
	private class BookRide extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cleared so a failed request can't reuse the answer of an earlier booking.
			status = null;
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Only the address is URL-encoded; latitude and longitude are numbers formatted by
			// String.valueOf, here or in Search.
			JSONObject json = JSONfunctions.getJSONfromURL("https://backend.example/app/book_ride.php?user_id="
					+ Constant.id + "&latitude=" + latitude + "&longitude=" + longitude + "&address="
					+ Uri.encode(address));
			// A null answer or a missing key throws inside this try and is caught, leaving status
			// null. The loop keeps the last entry's status, while the driver fields come from any
			// entry whose status is "1".
			try
			{
				JSONArray jarray = json.getJSONArray("response");
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					String s = r.getString("status");
					if (s.equals("1"))
					{
						ride_id = r.getString("ride_id");
						name = r.getString("driver_name");
						auto = r.getString("auto_no");
						mobile = r.getString("mobile");
					}
					status = s;
				}
			}
			catch (Exception e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args)
		{
			rur_hourse.setVisibility(View.GONE);
			book.setEnabled(true);
			// "1" stores and shows the driver; "0" means no free auto and returns to idle.
			// Anything else, including null after a failed request, keeps the booking panel open
			// with a retry message.
			if ("1".equals(status))
			{
				Constant.Ride_id = ride_id;
				Constant.NAME = name;
				Constant.AUTONO = auto;
				Constant.MOBILE = mobile;
				// DrawerActivity reads the driver and the ride back from here, for this user.
				Constant.cartpreferenceeditor.putBoolean("cardsave", true);
				Constant.cartpreferenceeditor.putString("name", name);
				Constant.cartpreferenceeditor.putString("MOB", mobile);
				Constant.cartpreferenceeditor.putString("AUTO", auto);
				Constant.cartpreferenceeditor.putString("ride", ride_id);
				Constant.cartpreferenceeditor.putString("user", Constant.id);
				// commit writes synchronously, so the saved ride is stored before the panel
				// switches.
				Constant.cartpreferenceeditor.commit();
				showDriver();
			}
			else if ("0".equals(status))
			{
				showIdle();
				showFailedAlertBox("No auto is free near you right now. Please try again later.");
			}
			else
			{
				showFailedAlertBox("Please try again");
			}
		}
	}
}
