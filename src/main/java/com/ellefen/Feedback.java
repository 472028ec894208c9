/*
 * Lets a registered user view, edit and send a star rating and written feedback. onCreate reads
 * the stored registration id into Constant.id and, when online, starts GetFeedback, which fetches
 * any earlier feedback for that id and fills the text box and rating bar. The submit button checks
 * the text and runs Savedata, which sends the id, rating and encoded comment as URL query values
 * and reports the server's status. Both tasks write the shared status field in the background and
 * read it in onPostExecute. Each task shows the animated WebView while it runs and hides it when
 * done, so Constant.id must be set before either task starts.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.selnenex.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feedback extends Activity {
	ConnectionDetector cd;
	EditText write_content;
	Button submit;
	RatingBar rating_write_review;
	/**
	 * Holds the latest rating as text, for example a rating of 3.5 becomes "3.5".
	 */
	static String ratings;
	TextView textback;
	RelativeLayout layout;
	/**
	 * Filled by GetFeedback in the background and read back in its onPostExecute to prefill the
	 * screen.
	 */
	static String get_feedback;
	static String get_rating;
	GetFeedback getfeedba_task;
	WebView rur_hourse;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	String id;
	/**
	 * Shared by both tasks: each background step writes it and the matching onPostExecute decides
	 * on it.
	 */
	String status;
	boolean doubleBackToExitPressedOnce = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		ActionBar actionbar = getActionBar();
		actionbar.hide();

		layout = (RelativeLayout) findViewById(R.id.layout);
		rating_write_review = (RatingBar) findViewById(R.id.rating_write_review);
		write_content = (EditText) findViewById(R.id.write_content);
		submit = (Button) findViewById(R.id.submit);

		textback = (TextView) findViewById(R.id.textback);
		// The animated image serves as the loading indicator, made visible in each task's
		// onPreExecute and hidden in its onPostExecute.
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);

		
		// check whether already registered; if so, read the stored id.

		Constant.register_preference = getSharedPreferences("registartion", MODE_PRIVATE);
		Constant.register_preference_editor = Constant.register_preference
				.edit();
		Constant.register = Constant.register_preference.getBoolean("register",
				false);
		// Constant.id is replaced only when the "register" flag is true; otherwise it keeps its
		// earlier value, which is also the default if "Id" is missing.
		if (Constant.register == true) {
			Constant.id = Constant.register_preference.getString("Id",
					Constant.id);
			Constant.register_preference_editor.commit();
			Constant.register_preference.getString("Id", Constant.id);
		}

		
		// close key board when click on screen.

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the background layout hides the keyboard opened for write_content.
				InputMethodManager imm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(write_content.getWindowToken(), 0);
			}
		});

		
		// check internet connection
		cd = new ConnectionDetector(getApplicationContext());
		// With no connection, no task runs, so the loading image is hidden here because no
		// onPostExecute will hide it.
		if (!cd.isConnectingToInternet()) {
			showFailedAlertBox("Please check the internet connection");
			rur_hourse.setVisibility(View.GONE);

		} else {
			
			// servise call which get value from server if he alredy give
			// feedback.
			new GetFeedback().execute();
		}

		
		// back to previous screen
		textback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				finish();

			}
		});

		
		// store the selected rating
		rating_write_review.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				rating_write_review.startAnimation(anim);

				try {
					// The value is read from the bar itself, so it matches what the bar now shows.
					ratings = Float.toString(ratingBar.getRating());

				} catch (Exception e) {
				}

			}
		});

		
		// save feedback to server.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_alpha);
				submit.startAnimation(animation);
				// Trimming makes text of only spaces count as empty, which startHttpRequest's own
				// untrimmed length check would let through.
				if (write_content.getText().toString().trim().length() == 0) {
					showFailedAlertBox("Please Enter Your Feedback");
				} else {

					startHttpRequest();

				}

			}
		});

	}

	private void startHttpRequest() {
		// A second connection check at send time, since the connection may have dropped after
		// onCreate.
		if (Utils.isNetworkAvailable(this)) {
			String review = write_content.getText().toString();

			if (review == null || review.length() == 0) {
				showFailedAlertBox("Please Enter Your Feedback");
			} else {
				
				// servise cal for save the feedback of user.
				new Savedata().execute();

			}
		} else {
			showFailedAlertBox("Please check your internet connection.");
		}

	}

	
	// alert box
	private void showFailedAlertBox(String aMsg) {
		// One single-button dialog serves errors, successes and prompts alike; its button only
		// closes the dialog.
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

	class Savedata extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			rur_hourse.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... args) {

			ArrayList<HashMap<String, String>> search = new ArrayList<HashMap<String, String>>();
			// Reset so a status left by GetFeedback cannot decide this result; if the request or
			// parsing fails, it stays null and the user sees "Please try again".
			status = null;

			System.out.println("save feedback==="
					+ "https://backend.example/appcontent/feedback_add.php?id="
					+ Constant.id + "&rating="
					+ rating_write_review.getRating() + "&comment="
					+ write_content.getText().toString().trim());

			String comment = write_content.getText().toString().trim();
			try {
				// encode the comment so it stays a single query value
				comment = URLEncoder.encode(comment, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}

			// The rating is a float, so 4 stars appears as "4.0"; the encoded comment turns "good
			// ride" into "good+ride".
			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL("https://backend.example/appcontent/feedback_add.php?id="
							+ Constant.id
							+ "&rating="
							+ rating_write_review.getRating()
							+ "&comment="
							+ comment);
			try {

				JSONArray jarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jarray);

				// Each element overwrites status, so the last element decides, for example "1"
				// then "0" ends as "0".
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jsonojjects = jarray.getJSONObject(i);
					status = jsonojjects.getString("status");

				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			rur_hourse.setVisibility(View.GONE);
			try {
				// Comparing from the literal lets a null status fall through to the retry message.
				if ("1".equals(status)) {
					// Only the rating is reset after success; the text stays in the box.
					rating_write_review.setRating(0);
					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("Your Feedback Submitted Successfully");

				} else {

					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("Please try again");
				}

			} catch (Exception e) {
			}

		}
	}

	class GetFeedback extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... args) {

			ArrayList<HashMap<String, String>> search = new ArrayList<HashMap<String, String>>();

			System.out
					.println("get feedback===" + "https://backend.example/app/feedback_detail.php?user_id="
							+ Constant.id);
			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL("https://backend.example/app/feedback_detail.php?user_id="
							+ Constant.id);
			try {

				JSONArray jarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jarray);

				// Comment and rating are copied only from elements whose status is "1", but every
				// element overwrites status, so the last one decides what onPostExecute does.
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jsonojject = jarray.getJSONObject(i);

					status = jsonojject.getString("status");
					if (status.equals("1")) {
						get_feedback = jsonojject.getString("comment");

						get_rating = jsonojject.getString("rating");

						String get_date = jsonojject.getString("date");

						System.out.println("status====" + status);

						System.out.println("get_feedback====" + get_feedback);

						System.out.println("get_rating====" + get_rating);

					}

				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			rur_hourse.setVisibility(View.GONE);
			try {
				// If no status was read, calling equals on null throws, the catch below ends the
				// method, and no dialog appears; the loading image is already hidden above.
				if (status.equals("1")) {
					write_content.setText(get_feedback);
					try {
						// A rating string such as "4" becomes 4.0f; text that is not a number
						// leaves the bar as it was.
						rating_write_review.setRating(Float
								.parseFloat(get_rating));
					} catch (NumberFormatException e) {
					}

					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("Edit Your Feedback");

				} else {

					rur_hourse.setVisibility(View.GONE);

					showFailedAlertBox("wait");
				}

			} catch (Exception e) {
			}

		}
	}

	@Override
	 public void onBackPressed() {
		// finish() after the default back handling closes this screen without returning to it.
		super.onBackPressed();
		finish();
	}
}
