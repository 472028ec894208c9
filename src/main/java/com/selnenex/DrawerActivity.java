/*
 * Runs the main drawer screen. onCreate restores saved driver and registration values from two
 * SharedPreferences files into Constant statics, builds an eight-row drawer list, and starts the
 * getinfo task to fetch the user's details when online. Row taps go through selectItem: row 0
 * closes the drawer, rows 1–6 open another screen with the user id as an extra, and row 7 asks
 * before logging out. When getinfo finishes, it writes the fetched profile back into the
 * "registartion" preferences, shows the name and picture, and asks the drawer adapter to redraw so
 * the wallet row reads the static wallet field.
 */
package com.selnenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.GPSTracker;
import com.GoogleMAp_Activity;
import com.Ride_History_date;
import com.selnenex.network.CircleTransform;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.ellefen.About;
import com.ellefen.Edit_Prifile;
import com.ellefen.Freeride;
import com.ellefen.Promotion;
import com.ellefen.Support;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawerActivity extends Activity

{
	/**
	 * Static so other classes can reach the drawer without a reference to this activity; each
	 * onCreate replaces it with the newest instance's layout.
	 */
	public static DrawerLayout mDrawerLayout;
	/**
	 * Set by getinfo from "wallet_balance" and read by DrawerItemCustomAdapter when it draws row
	 * 1; it stays null until a fetch has assigned it.
	 */
	public static String wallet;
	private String[] mNavigationDrawerItemTitles;

	/**
	 * Filled on getinfo's worker thread and read in onPostExecute; at_work goes to the profile
	 * edit screen and refercode to the refer screen, so both are null if the user taps before the
	 * fetch ends.
	 */
	String name, mobile, email, profile_pics, refercode,driver_autonum, driver_contact, driver_name,at_work;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private boolean saveLogin;
	ImageView profilepic;
	Context ct;
	Marker marker;
	TextView username, mob, text, tautoext;
	GPSTracker gps;
	ConnectionDetector cd;
	String status;
	String address = "";
	String names = " ";
	String mobs = " ";
	String auto = " ";
	String encodedpic;
	TextView editeee;
	/**
	 * Snapshot of Constant.id taken after the registration block; getinfo's later rewrite of
	 * Constant.id does not update it, and selectItem sends this copy as the "id" extra.
	 */
	String id;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which return null without an inflated layout.
		setContentView(R.layout.draweractivity);
		ct = this;
		profilepic = (ImageView) findViewById(R.id.profilepic);
		username = (TextView) findViewById(R.id.username);
		editeee = (TextView) findViewById(R.id.name);
		cd = new ConnectionDetector( getApplicationContext());
		// Saved driver values are read back only when "cardsave" is true and they are this
		// user's; otherwise no driver is held.
		Constant.cartprefrence = getSharedPreferences("cardprf", MODE_PRIVATE);

		Constant.cartpreferenceeditor = Constant.cartprefrence.edit();

		// The comparison uses the value Constant.id holds before the registration block below
		// reloads it.
		Constant.save = Constant.cartprefrence.getBoolean("cardsave", false)
				&& Constant.cartprefrence.getString("user", "").equals(Constant.id);

		if (Constant.save)
		{

			// Each lookup falls back to the current static value, so a missing key keeps what
			// Constant already held.
			Constant.MOBILE = Constant.cartprefrence.getString("MOB", Constant.MOBILE);

			Constant.NAME = Constant.cartprefrence.getString("name", Constant.NAME);

			Constant.AUTONO = Constant.cartprefrence.getString("AUTO", Constant.AUTONO);

			Constant.Ride_id = Constant.cartprefrence.getString("ride", Constant.Ride_id);

			Constant.cartpreferenceeditor.commit();

			try
			{
				// If both the stored name and Constant.NAME are null, equals throws; the catch
				// swallows it and the driver fields stay unset. For a non-empty name they take the
				// just-restored Constant values.
				if (!Constant.cartprefrence.getString("name", Constant.NAME).equals(""))
				{

					if (Constant.cartprefrence.getString("name", Constant.NAME) != null)
					{

						driver_autonum = Constant.AUTONO;
						driver_contact = Constant.MOBILE;
						driver_name = Constant.NAME;

					}
					else
					{
						driver_autonum = Constant.AUTONO;
						driver_contact = Constant.MOBILE;
						driver_name = Constant.NAME;
					}

				}

			}
			catch (NullPointerException e)
			{
			}

		}
		else
		{
			// Keeps a driver name left in the static from an earlier screen from showing when
			// nothing valid is saved.
			Constant.NAME = "";
		}
		
		Constant.register_preference = getSharedPreferences("registartion", MODE_PRIVATE);
		Constant.register_preference_editor = Constant.register_preference.edit();
		// "register" is written true by getinfo after a successful fetch and wiped on logout, so
		// it is false on first run and after logging out.
		Constant.register = Constant.register_preference.getBoolean("register", false);
		if (Constant.register)
		{
	
			// Falls back to the current Constant.id when the key is missing.
			Constant.id = Constant.register_preference.getString("Id", Constant.id);
			Constant.register_preference_editor.commit();
			Constant.register_preference.getString("Id", Constant.id);
		}
		id = Constant.id;


		// Offline, nothing is fetched: the name and picture keep their layout defaults, and the
		// preferences are not refreshed.
		if (cd.isConnectingToInternet())
		{
			   new getinfo().execute();
		}

		profilepic.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				editeee.startAnimation(animation);
				Intent intent = new Intent(ct, Edit_Prifile.class);
				intent.putExtra("work", at_work);
				startActivity(intent);
				// Ends this screen, so returning from the profile editor does not land back here.
				finish();
			}
		});

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Both start as the activity title; the toggle callbacks swap the action bar between
		// mTitle and mDrawerTitle.
		mTitle = mDrawerTitle = getTitle();
		mNavigationDrawerItemTitles = getResources().getStringArray(
				R.array.navigation_drawer_items_array);

		// Order matters: selectItem switches on these positions and the adapter treats position 1
		// as the wallet row.
		ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[8];

		drawerItem[0] = new ObjectDrawerItem(R.drawable.auto, "Get Ride");
		drawerItem[1] = new ObjectDrawerItem(R.drawable.walet, "My Wallet");
		drawerItem[2] = new ObjectDrawerItem(R.drawable.share, "Refer Program");


		drawerItem[3] = new ObjectDrawerItem(R.drawable.history, "Ride History");
		drawerItem[4] =new ObjectDrawerItem(R.drawable.support, "Support");
	    drawerItem[5] =new ObjectDrawerItem(R.drawable.ratte, "Promotion");
        drawerItem[6] =new ObjectDrawerItem(R.drawable.about, "About Us");
		drawerItem[7] =new ObjectDrawerItem(R.drawable.logout, "Logout");

		DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this,
				R.layout.drawetritem, drawerItem);
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_launcher, R.string.drawer_open,
				R.string.drawer_close)
		{

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);
				getActionBar().setTitle(mTitle);
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				getActionBar().setTitle(mDrawerTitle);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Runs only on a fresh start, not on recreation; position 0 just closes the drawer.
		if (savedInstanceState == null)
		{

			selectItem(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		// Handle action buttons
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Called after state restore so the toggle indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id)
		{
			selectItem(position);
		}
	}

	/**
	 * Maps a drawer position to an action; every launch passes the id snapshot so the target
	 * screen knows the user.
	 */
	private void selectItem(int position)
	{

		Fragment fragment = null;

		switch (position)
		{
			
		case 0:
			
			// Gravity.LEFT matches a drawer attached to the start edge of the layout.
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;
			
		case 1:
			
			
			Intent in=new Intent(getApplicationContext(), Wallet_Activity.class);
			in.putExtra("id", id);
			startActivity(in);
			
			
			break;

	

		case 2:
			Intent intent = new Intent(ct, Freeride.class);
			intent.putExtra("id", id);

			// refercode comes from the fetch and is null until onPostExecute has run.
			intent.putExtra("refercode", refercode);
			startActivity(intent);
			break;

		case 3:
			Intent intent5 = new Intent(ct, Ride_History_date.class);
			intent5.putExtra("id", id);
			startActivity(intent5);
			break;

		case 4:
			Intent intent1 = new Intent(ct, Support.class);
			intent1.putExtra("id",id);
			startActivity(intent1);
			break;
		case 5:
			Intent intent2 = new Intent(ct, Promotion.class);
			intent2.putExtra("id",id);
			startActivity(intent2);
			break;

		case 6:
			Intent intent3 = new Intent(ct, About.class);
			intent3.putExtra("id",id);
			startActivity(intent3);

			break;

		case 7:

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// Not cancelable, so only Yes or No dismisses the dialog.
			alertDialogBuilder
					.setMessage("Do you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{

						
									// Logout happens only when online; offline, Yes just dismisses
									// the dialog and nothing is cleared.
									if (cd.isConnectingToInternet())
{
										
						
									
									// A NullPointerException while clearing this editor is
									// swallowed, so the registration data below is still wiped.
									try
									{

										Constant.editor.remove("access_expires");
										Constant.editor.remove("access_token");
										Constant.editor.clear();

										Constant.editor.commit();
									}

									catch (NullPointerException e)
									{
									}

									Constant.register_preference_editor.remove("Address");
									Constant.register_preference_editor.remove("Id");
									Constant.register_preference_editor.remove("Name");
									Constant.register_preference_editor.remove("EmailId");
									Constant.register_preference_editor.remove("MobileNo");
									Constant.register_preference_editor.remove("Profile_url");
									Constant.register_preference_editor.remove("OTP");
									Constant.register_preference_editor.remove("riffral_code");
									Constant.register_preference_editor.remove("wallet_balance");
									Constant.register_preference_editor.remove("registration");
									
									Constant.register_preference_editor.remove("register");
									
									
									// clear() drops every key in the file, including "register",
									// so the next onCreate finds no saved user.
									Constant.register_preference_editor.clear();

									Constant.register_preference_editor.commit();

									Intent intent = new Intent(getApplicationContext(), Loginpage.class);
									startActivity(intent);
									// Finishing removes this screen so back from the login page
									// does not return to it.
									finish();

								}}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{

									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();

		
			break;

		default:
			break;
			
			
		}

		if (fragment != null)
		{
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(mNavigationDrawerItemTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		else
		{
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Shared by setTitle and the drawer toggle's close callback.
	 */
	private CharSequence mTitle;

	@Override
	public void setTitle(CharSequence title)
	{
		// Keeps mTitle in step so closing the drawer restores the last title set.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * function to show alert at time of failure
	 */
	protected void showFailedAlertBox(String aMsg)
	{
		new AlertDialog.Builder(this)
				.setMessage(aMsg)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Shows GoogleMAp_Activity.getride again when the alert is
								// confirmed.
								GoogleMAp_Activity.getride.setVisibility(View.VISIBLE);
								dialog.cancel();
							}
						}).show();
	}
	
	/**
	 * doInBackground fills fields on a worker thread; onPostExecute then reads them on the UI
	 * thread, so view updates belong only there.
	 */
	private class getinfo extends AsyncTask<Void, Void, Void>
	{

		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params)
		{

			// Requests the details for Constant.id as it stands when the task runs.
			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL("https://backend.example/app/user_details.php?id="+Constant.id);

			try
			{
				// If the fetch yields null or lacks "response", the exception is swallowed, status
				// keeps its old value, and onPostExecute shows nothing new.
				JSONArray jarray = jsoNfromURL.getJSONArray("response");

				Log.d("Login json check", "" + jarray);

				// Each element overwrites the same fields, so the last entry wins. A missing key
				// throws and stops the loop, keeping the values already read.
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject joboject = jarray.getJSONObject(i);

					status = joboject.getString("status");
					// Replaces the shared id with the server's value.
					Constant.id = joboject.getString("id");
					name = joboject.getString("name");
					mobile = joboject.getString("mobile");
					email = joboject.getString("email");
					wallet=joboject.getString("wallet_balance");
					 profile_pics= joboject.getString("profile_image");
					 refercode=joboject.getString("riffral_code");
					 address = joboject.getString("addrers");
					 at_work = joboject.getString("at_work");


				}

			}
			catch (Exception e)
			{

			}
			return null;
		}

		protected void onPostExecute(Void args)
		{

			try
			{

				// Only status "1" is applied; a null status throws here and the outer catch skips
				// every update.
				if (status.equals("1"))
				{
					// These writes let the next onCreate find "register" true and reload Id.
					Constant.register_preference_editor.putBoolean("register", true);
					Constant.register_preference_editor.putString("Id", Constant.id);
					Constant.register_preference_editor.putString("Address", address);
					
					Constant.register_preference_editor.putString("MobileNo", mobile);
					Constant.register_preference_editor.putString("EmailId",email);
					Constant.register_preference_editor.putString("Name",name);
					Constant.register_preference_editor.putString("riffral_code",refercode);
					Constant.register_preference_editor.putString("wallet_balance",wallet);
					Constant.register_preference_editor.commit();
					username.setText(name);
					((DrawerItemCustomAdapter) mDrawerList.getAdapter()).notifyDataSetChanged();
					
					System.out.println("profile pic ==="+profile_pics);
					
					   try
					   {
						encodedpic = URLEncoder.encode(profile_pics, "UTF-8");
						
						System.out.println("encoded pic=="+encodedpic);
					}
					   catch (UnsupportedEncodingException e1)
					   {
						e1.printStackTrace();
					}
					   
					   // Loads the raw URL through CircleTransform into the header image; Picasso
					   // completes this asynchronously.
					   Picasso.with(getApplicationContext()).load(profile_pics).transform(new CircleTransform())
								.into(profilepic);
					   
					   // org.json returns a JSON null as the text "null", so both that and a real
					   // null become "0".
					   if(wallet == null || wallet.equals("null"))
					   {
						   wallet="0";
					   }

	
				}

		

			}
			catch (Exception e)
			{

			}
		}

	}


}
