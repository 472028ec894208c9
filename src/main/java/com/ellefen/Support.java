/*
 * Shows a menu page with a back text and two rows. Each row starts its screen on top of this one
 * without finishing it, so Back from Faqs or Feedback returns here. The back text and the Back key
 * finish this activity and return to the screen that started it.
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
 * Two rows: the FAQs and the user's feedback.
 */
public class Support extends Activity
{
	TextView textback;
	RelativeLayout faqs, feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		textback = (TextView) findViewById(R.id.textback);
		faqs = (RelativeLayout) findViewById(R.id.faqsRl);
		feedback = (RelativeLayout) findViewById(R.id.feedbackRl);

		textback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				// finish sets no result, so the screen below simply becomes visible again.
				finish();
			}
		});

		faqs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				faqs.startAnimation(anim);
				// This activity stays below Faqs, so this page shows again when Faqs is closed.
				startActivity(new Intent(Support.this, Faqs.class));
			}
		});

		feedback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				feedback.startAnimation(anim);
				// This activity stays below Feedback, so leaving that screen comes back to this
				// menu.
				startActivity(new Intent(Support.this, Feedback.class));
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
