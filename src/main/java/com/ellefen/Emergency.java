/*
 * Activity that stores one emergency contact for the user identified by the "id" intent extra. The
 * contact button opens the system contact picker. onActivityResult copies the chosen contact's
 * name into the form, and its first phone number when it has one. The save button disables itself,
 * checks the connection and that name, email and phone are filled, then starts Savedata. Savedata
 * sends the trimmed, encoded values as query parameters and reports the reply's status in an
 * alert, re-enabling the button in either outcome.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Emergency extends Activity
{
	String id, status;
	RelativeLayout backs;
	EditText edt_name, edt_phone, edt_emails;
	TextView textback;
	Button contact, save;
	WebView rur_hourse;
	
	ConnectionDetector cd;
	/**
	 * Request code that ties the picker launch in the contact listener to its result in
	 * onActivityResult.
	 */
	static final int PICK_CONTACT = 1;
	boolean doubleBackToExitPressedOnce = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactdetail);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		
		id = getIntent().getStringExtra("id");
		
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_name.setBackgroundColor(Color.TRANSPARENT);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_phone.setBackgroundColor(Color.TRANSPARENT);
		edt_emails = (EditText) findViewById(R.id.edt_emails);
		edt_emails.setBackgroundColor(Color.TRANSPARENT);
		
		contact = (Button) findViewById(R.id.btn_contact);
		save = (Button) findViewById(R.id.logout);
		textback = (TextView) findViewById(R.id.textback);
		backs = (RelativeLayout) findViewById(R.id.backs);
		cd = new ConnectionDetector(getApplicationContext());
		
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		rur_hourse
				.loadUrl("https://backend.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		
		backs.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				backs.startAnimation(anim);
				// The backs layout opens Edit_Prifile before finishing, whereas the system back
				// key only finishes.
				Intent intent = new Intent(getApplicationContext(), Edit_Prifile.class);
				
				startActivity(intent);
				finish();
			}
		});
		
		contact.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				contact.startAnimation(anim);
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
		
		save.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.anim_alpha);
				save.startAnimation(anim);
				
				// Disabling the button before validation stops a second tap from starting a
				// duplicate request. Each failure branch below, and both outcomes of Savedata,
				// turn it back on.
				save.setEnabled(false);
				if (!cd.isConnectingToInternet())
				{
					showFailedAlertBox("Please Check  Your Internet Connection");
					save.setEnabled(true);
				}
				else if (edt_name.getText().toString().equals(""))
				{
					
					showFailedAlertBox("Enter Name");
					save.setEnabled(true);
				}
				else if (edt_emails.getText().toString().equals(""))
				{
					
					showFailedAlertBox("Enter Email");
					save.setEnabled(true);
				}
				else if (edt_phone.getText().toString().equals(""))
				{
					
					showFailedAlertBox("Enter Number");
					save.setEnabled(true);
				}
				else
				{
					new Savedata().execute();
				}
				
			}
		});
		
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		
		switch (reqCode)
		{
		// Only a PICK_CONTACT result with RESULT_OK is handled; a cancelled pick leaves the form
		// fields unchanged.
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK)
			{
				
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				// moveToFirst is false for an empty cursor, in which case neither field is
				// changed.
				if (c.moveToFirst())
				{
					// Fetch the contact id from the picked contact
					String id = c
							.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					
					// get the mobile number
					if (c.getString(
							c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
							.equalsIgnoreCase("1"))
					{
						// Phone rows are filtered by the contact id read above. When the contact
						// has several numbers, only the first row returned is used; a contact
						// whose HAS_PHONE_NUMBER is not "1" keeps the current phone text.
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
								null, null);
						phones.moveToFirst();
						String cNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						System.out.println("number is:" + cNumber);
						phones.close();
						
						edt_phone.setText(cNumber);
					}
					// The name is read from the contact cursor under the Phone DISPLAY_NAME column
					// name, and it is set whether or not a number was found.
					String name = c
							.getString(c
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					edt_name.setText(name);
				}
				break;
			}
		}
		
	}
	
	// shows alert with only msg and ok button.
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
	} // end of showFailedAlertBox()
	
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	// saves the emergency contact
	class Savedata extends AsyncTask<String, String, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}
		
		protected String doInBackground(String... args)
		{
			// Clearing status first means a failed request or parse ends in the Try Again alert
			// instead of repeating a previous success.
			status = null;
			ArrayList<HashMap<String, String>> xml = new ArrayList<HashMap<String, String>>();
			// Each value is trimmed and then encoded, so a name typed as " home 2 " is sent as
			// name=home+2.
			JSONObject json = JSONfunctions
					.getJSONfromURL("https://backend.example/dhanno/app/emergencycontact.php?id="
							+ id + "&name=" + encodeParam(edt_name.getText().toString().trim()) + "&email="
							+ encodeParam(edt_emails.getText().toString().trim()) + "&phone="
							+ encodeParam(edt_phone.getText().toString().trim()));
			try
			{
				// When the response holds several elements, status comes from the last one. Any
				// exception is swallowed and leaves status null.
				JSONArray jarray = json.getJSONArray("response");
				System.out.println("Login json right click  " + jarray);
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject r = jarray.getJSONObject(i);
					
					status = r.getString("status");
					System.out.println("status  login   " + status);
					
				}
			}
			catch (Exception e)
			{
			}
			return null;
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// Both branches hide the loading view and re-enable save; only status "1" gives
				// the "Save" alert.
				if ("1".equals(status))
				{
					rur_hourse.setVisibility(View.GONE);
					save.setEnabled(true);
					
					showFailedAlertBox("Save");
					
				}
				else
				{
					rur_hourse.setVisibility(View.GONE);
					save.setEnabled(true);
					showFailedAlertBox("Try Again........");
					
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
