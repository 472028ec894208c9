/*
 * Shows a refer-and-earn screen with three tabs. The launching intent supplies the user id and
 * refer code. The refer code is shown in a text view, copied to the clipboard on a long press, and
 * sent through the system share chooser. The first button shows the refer panel, while the second
 * and third each place a new fragment, given the id as its "id" argument, into the fragment frame.
 * Each tab button also shows one of three table rows and hides the other two, so exactly one tab
 * row is visible after any tab click.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

public class Freeride extends FragmentActivity{

	RelativeLayout backlaout,earn,activty,relativeLayout2,relativeLayout3;

	ConnectionDetector cd;

	String id;

	Fragment fr;
	FragmentManager fm;
	FragmentTransaction fragmentTransaction;

	String refercode;

	TableRow tableRow1,tableRow3,tableRow4;
	Button button1,button2,button3;
	FrameLayout fragment_place;
	/**
	 * Public and static so other classes can reach this button through the class; it holds the
	 * button of the most recently created screen.
	 */
	public static Button share;
	
	TextView refercodeeee;
	
	TextView textback;
	boolean doubleBackToExitPressedOnce = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_ride);

		ActionBar ac = getActionBar();
		ac.hide();

		Intent in = getIntent();
		// Both extras are null if the caller did not supply them, and that null is then passed on
		// to the fragments and the share text.
		id = in.getStringExtra("id");

		refercode = in.getStringExtra("refercode");

		relativeLayout2 =(RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout)findViewById(R.id.relativeLayout3);
		earn = (RelativeLayout)findViewById(R.id.earn);
		fragment_place = (FrameLayout) findViewById(R.id.fragment_place);
		activty = (RelativeLayout)findViewById(R.id.activty);


		tableRow1= (TableRow) findViewById(R.id.tableRow1);
		tableRow3 = (TableRow) findViewById(R.id.tableRow3);
		tableRow4 =(TableRow) findViewById(R.id.tableRow4);

		textback = (TextView)findViewById(R.id.textback);

		button1 = (Button)findViewById(R.id.button1);
		button2 = (Button)findViewById(R.id.button2);
		button3 = (Button)findViewById(R.id.button3);

		backlaout = (RelativeLayout)findViewById(R.id.relativeLayout1);

		refercodeeee = (TextView)findViewById(R.id.ref_code);


		cd = new ConnectionDetector(getApplicationContext());
		// The offline case only shows a warning; the rest of the screen is still set up.
		if (!cd.isConnectingToInternet()) {
			showFailedAlertBox("Please Check Internet Connection");
		}

		refercodeeee.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copies whatever the refer code view shows, which is the refer code set further
				// down; returning false reports the long press as not consumed.
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(refercodeeee.getText());
					showFailedAlertBox("Text Copied");

					return false;
			}
		});
		// The back layout and textback both close the screen, each after starting the same fade
		// animation.
		backlaout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				backlaout.startAnimation(anim);
				finish();

			}
		});

		share = (Button)findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				share.startAnimation(anim);
				// The connection is checked again on each tap, so sharing is blocked while offline
				// even if the screen opened online.
				if (!cd.isConnectingToInternet()) {
					showFailedAlertBox("Please Check Internet Connection");
				}else{
				
				// The shared text is only the refer code; the subject is a fixed string.
				String shareBody = refercode;
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share"));
				}

				
			}
		});
		
		// Set after the listeners are attached; the long-press copy reads this text at the time of
		// the press.
		refercodeeee.setText(refercode);


		//	refer code 
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				button1.startAnimation(anim);

				// The refer tab hides the fragment frame instead of removing its fragment, so a
				// fragment added earlier stays in place but out of view.
				fragment_place.setVisibility(View.GONE);
				earn.setVisibility(View.VISIBLE);

				tableRow1.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.GONE);
				tableRow4.setVisibility(View.GONE);

			}
		});
		
		
		//leader board 
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				button2.startAnimation(anim);

				fragment_place.setVisibility(View.VISIBLE);
				earn.setVisibility(View.GONE);


				tableRow1.setVisibility(View.GONE);

				tableRow3.setVisibility(View.VISIBLE);

				tableRow4.setVisibility(View.GONE);

				// Every click builds a new Leaderdetail, and replace discards whatever fragment
				// was in the frame before.
				fr = new Leaderdetail();
				// The fragment is an android.app.Fragment, so it goes through the platform
				// fragment manager rather than the support one that FragmentActivity also
				// provides.
				fm = getFragmentManager();
				fragmentTransaction = fm.beginTransaction();

				Bundle data = new Bundle();
				data.putString("id", id);
				// Arguments must be attached before commit, so the fragment can read "id" once it
				// is created.
				fr.setArguments(data);
				fragmentTransaction.replace(R.id.fragment_place, fr);
				fragmentTransaction.commit();

			}
		});

		
		//activity free 
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				button3.startAnimation(anim);


				fragment_place.setVisibility(View.VISIBLE);
				earn.setVisibility(View.GONE);

				tableRow1.setVisibility(View.GONE);

				tableRow3.setVisibility(View.GONE);

				tableRow4.setVisibility(View.VISIBLE);
				// Same flow as the leaderboard tab with Activity_free; the arguments are set
				// before the transaction begins, which still comes before commit.
				fr = new Activity_free();


				Bundle data = new Bundle();
				data.putString("id", id);
				fr.setArguments(data);

				fm = getFragmentManager();
				fragmentTransaction = fm.beginTransaction();


				fragmentTransaction.replace(R.id.fragment_place, fr);
				fragmentTransaction.commit();


			}
		});

		
		textback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				finish();

			}
		});




	}

	
	// key code back 
	@Override
	public void onBackPressed() {
		// Re-enables the shared share button before the default back handling closes the screen.
		share.setEnabled(true);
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
}
