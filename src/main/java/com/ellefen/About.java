/*
 * Shows a static page with two touch targets: the back text closes this activity, and the privacy
 * row starts Privatepolicy on top of it.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenex.R;

/**
 * The "About Us" text, with a row that opens the privacy policy.
 */
public class About extends Activity
{
	TextView textback;
	RelativeLayout privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		textback = (TextView) findViewById(R.id.textback);
		privacy = (RelativeLayout) findViewById(R.id.privacyRl);

		textback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				// finish returns to whichever screen started this one.
				finish();
			}
		});

		privacy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				privacy.startAnimation(anim);
				// This activity is not finished here, so Back from Privatepolicy comes back to
				// this page.
				startActivity(new Intent(About.this, Privatepolicy.class));
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
