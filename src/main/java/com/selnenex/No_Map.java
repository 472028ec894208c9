/*
 * Shown in place of a map, inside DrawerActivity's frame: it inflates no_map into content_frame
 * and wires four controls. The drawer button opens the inherited navigation drawer, and the bell
 * opens Notification_List. Both the caption text and the search icon open Search. The bell,
 * caption and search handlers each finish this screen after starting the next one.
 */
package com.selnenex;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellefen.Search;

public class No_Map extends DrawerActivity {

	Animation animation;
	ImageView bell, search;
	Button drawer;

	TextView pic_cation;
	FrameLayout frameLayout;
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		getLayoutInflater().inflate(R.layout.no_map, frameLayout);

		final ActionBar ab = getActionBar();
		ab.hide();

		drawer = (Button) findViewById(R.id.draewbtn);
		bell = (ImageView) findViewById(R.id.imageButton10);
		search = (ImageView) findViewById(R.id.btnserch);
		pic_cation = (TextView) findViewById(R.id.textView10);

		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each listener loads its animation into the one shared field, so the field holds
				// whichever animation was started last.
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				drawer.startAnimation(animation);
				mDrawerLayout.openDrawer(Gravity.START);
			}
		});

		bell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				bell.startAnimation(animation);

				Intent in = new Intent(No_Map.this, Notification_List.class);
				startActivity(in);
				// Because this screen finishes here, back from Notification_List does not return
				// to it.
				finish();
			}
		});
		pic_cation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoom_out);
				pic_cation.startAnimation(animation);
				Intent in = new Intent(No_Map.this, Search.class);
				startActivity(in);
				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoom_out);
				search.startAnimation(animation);
				Intent in = new Intent(No_Map.this, Search.class);
				startActivity(in);
				finish();
			}
		});

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
