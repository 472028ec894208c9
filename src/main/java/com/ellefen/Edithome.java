/*
 * Edits one address field, then hands control back to Edit_Prifile through a fresh intent. The
 * fields key, page, answer, place, layout and field choose which address is edited; Workedit sets
 * them in its constructor, before onCreate reads them. Save checks the text, then Savedata sends
 * it. On status "1" the profile is reopened with the server's value; Back and the back text reopen
 * it with the value this screen was given.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the user's home address on the server. Edit_Prifile finished when it opened this screen,
 * so leaving it opens Edit_Prifile again with the "address" and "work" to show. Workedit does the
 * same for the work address.
 */
public class Edithome extends Activity
{
	// the extra, page, answer key, name and views of the address this screen edits
	String key = "address", page = "edithome.php", answer = "address", place = "Home";
	/**
	 * Field initializers run before a subclass constructor body, so Workedit's assignments replace
	 * these values.
	 */
	int layout = R.layout.edithome, field = R.id.edt_address;
	EditText edt_address;
	Button save;
	TextView textback;
	WebView rur_hourse;
	ConnectionDetector cd;
	/**
	 * id and address come from the intent; newaddress holds the trimmed input, then the server's
	 * answer.
	 */
	String id, address, newaddress, status;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		cd = new ConnectionDetector(getApplicationContext());
		id = getIntent().getStringExtra("id");
		// May be null when Edit_Prifile sent no value for key; the edit field is then left empty.
		address = getIntent().getStringExtra(key);

		edt_address = (EditText) findViewById(field);
		save = (Button) findViewById(R.id.save);
		textback = (TextView) findViewById(R.id.textback);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		if (address != null)
		{
			edt_address.setText(address);
		}

		textback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				openProfile(address);
			}
		});

		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				save.startAnimation(anim);
				// Trimmed, so text of only spaces counts as empty.
				newaddress = edt_address.getText().toString().trim();
				if (newaddress.length() == 0)
				{
					showFailedAlertBox("Please Enter Your " + place + " Address");
				}
				else if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please check your internet connection.");
				}
				else
				{
					// Disabled until onPostExecute, so repeated taps can't send the address twice.
					save.setEnabled(false);
					new Savedata().execute();
				}
			}
		});
	}

	/**
	 * Copies every extra this screen received, including id and the other address, then overwrites
	 * only key. For Workedit, "work" gets the new value while "address" passes through unchanged.
	 */
	private void openProfile(String value)
	{
		// the home and work addresses it was given, this screen's own one replaced
		Intent intent = new Intent(getApplicationContext(), Edit_Prifile.class).putExtras(getIntent());
		intent.putExtra(key, value);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openProfile(address);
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

	class Savedata extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			status = null;
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The parameter name is key itself, for example editwork.php?id=...&work=... in
			// Workedit; only the address text is encoded.
			JSONObject json = JSONfunctions.getJSONfromURL("https://backend.example/app/" + page + "?id="
					+ id + "&" + key + "=" + Uri.encode(newaddress));
			try
			{
				JSONArray jarray = json.getJSONArray("response");
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					// status and the answer come from the last entry; optString keeps the typed
					// text when the entry has no answer key.
					status = r.getString("status");
					newaddress = r.optString(answer, newaddress);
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
			save.setEnabled(true);
			// Only "1" leaves the screen; "0", or a failed request that leaves status null, keeps
			// the typed text in place for another try.
			if ("1".equals(status))
			{
				openProfile(newaddress);
			}
			else if ("0".equals(status))
			{
				showFailedAlertBox("Your " + place + " Address Is Not Saved");
			}
			else
			{
				showFailedAlertBox("Please try again");
			}
		}
	}
}
