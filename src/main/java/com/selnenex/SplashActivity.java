package com.selnenex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the splash screen briefly, then opens MainActivity with the "id" extra it was given.
 */
public class SplashActivity extends Activity
{
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		final String id = getIntent().getStringExtra("id");

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Back during the splash finishes it; nothing is opened then.
				if (!isFinishing())
				{
					Intent in = new Intent(SplashActivity.this, MainActivity.class);
					in.putExtra("id", id);
					startActivity(in);
					finish();
				}
			}
		}, SPLASH_TIME);
	}
}
