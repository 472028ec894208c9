/*
 * Shows a referral code passed in the fragment's "refercode" argument and lets the user share it.
 * The share button plays an animation and opens a chooser for an ACTION_SEND plain-text intent
 * whose text is the code.
 */
package com.ellefen;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.selnenex.R;

public class Refercode extends Fragment {
	String refercode, no_of_download, total_mony, first_ride_taken, ids, status;
	TextView ref_code, ref;
	 TextView textView2;
	Button share;

	Animation animation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eran_free, container, false);
		Bundle data = getArguments();
		// Requires an arguments Bundle; without one, getString is called on null and throws
		// NullPointerException.
		refercode = data.getString("refercode");

		ref_code = (TextView) view.findViewById(R.id.ref_code);
		share = (Button) view.findViewById(R.id.share);

		ref_code.setText(refercode);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.anim_alpha);
				share.startAnimation(anim);
				String shareBody = refercode;
				// The chooser lists apps that accept plain text; the code is sent as EXTRA_TEXT
				// with a fixed subject.
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject Here");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Qute"));

			}
		});

		return view;
	}

}
