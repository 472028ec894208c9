/*
 * Lets the user keep up to three emergency contacts on a remote server, each shown in its own
 * on-screen slot of name, number and delete control. On start, GetContact fetches the saved
 * contacts for Constant.id and picks which slots and add buttons to show from which numbers are
 * non-empty. Each add button opens the system contact picker with its own request code, and
 * onActivityResult fills the matching slot and uploads the pick through Savedata. Delete taps
 * record the slot's number in delet_str before a confirm dialog runs Final_Delete_Contact, which
 * hides the matching slot when the server answers "1". The tasks pass data through the activity's
 * fields rather than through arguments or results, so each reads whatever those fields hold when
 * it runs.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emergency_Contact extends Activity {
	RelativeLayout layout, backs,first_layout,two_layout,three_layout,liner;
	boolean doubleBackToExitPressedOnce = false;
	ImageView first_img,second_img,third_img;
	Button fisr_button,second_button,three_button,two,edit;
	JSONObject jsonojject,jsonobjcet_product;
	JSONArray jsonarray,jsonarray_product;
	/**
	 * name and cNumber hold the latest picked contact, already URI-encoded for the upload URL;
	 * name1 to num3 and addstatus are written by GetContact's background thread and read in its
	 * onPostExecute.
	 */
	String status,name,cNumber,ids,name1,num1,name2,num2,name3,num3,addstatus;
	WebView rur_hourse;
	ConnectionDetector cd;
	Uri contactData;
	/**
	 * Request codes map to slots by the button that sends them: two sends PICK_CONTACT1 for slot
	 * one, fisr_button sends PICK_CONTACT2 for slot two, second_button sends PICK_CONTACT3 for
	 * slot three.
	 */
	static final int PICK_CONTACT1 = 1;
	static final int PICK_CONTACT2 = 2;
	static final int PICK_CONTACT3 = 3;
	TextView delete1,delete2,delete3,first_name,second_name,third_name,first_numbr,second_numbr,third_number;
	/**
	 * Each deleteN_str keeps the number shown in slot N when its Delete was last tapped;
	 * Final_Delete_Contact compares delet_str against them to know which slot to clear.
	 */
	String delete1_str,delete2_str,delete3_str,delet_str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_contact);
		backs = (RelativeLayout) findViewById(R.id.backs);
		first_layout=(RelativeLayout) findViewById(R.id.first_layout);
		two_layout=(RelativeLayout) findViewById(R.id.two_layout);
		three_layout=(RelativeLayout) findViewById(R.id.three_layout);
		first_name=(TextView) findViewById(R.id.first_name);
		second_name=(TextView) findViewById(R.id.two_name);
		third_name=(TextView) findViewById(R.id.three_name);
		
		first_numbr=(TextView) findViewById(R.id.first_num);
		second_numbr=(TextView) findViewById(R.id.two_num);
		third_number=(TextView) findViewById(R.id.three_num);
		
		fisr_button=(Button) findViewById(R.id.first_button);
		second_button=(Button) findViewById(R.id.two_button);
		two=(Button) findViewById(R.id.button2);
		
		first_img=(ImageView) findViewById(R.id.imageView4);
		second_img=(ImageView) findViewById(R.id.imageView5);
		third_img=(ImageView) findViewById(R.id.imageView6);
		liner=(RelativeLayout) findViewById(R.id.layout);
		edit=(Button) findViewById(R.id.button1);
		

		
		rur_hourse=(WebView) findViewById(R.id.imageVie);
		delete1=(TextView) findViewById(R.id.delete1);
		delete2=(TextView) findViewById(R.id.delete2);
		delete3=(TextView) findViewById(R.id.delete3);
		
		// The dialog is not modal for this code, so the empty-slot test below runs right away,
		// before the user answers, against the numbers as they are now.
		delete1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				delete1.startAnimation(anim);
				delete1_str=first_numbr.getText().toString();
				delet_str=delete1_str;
				showDeleteAlertBox("Are you sure want to delete contact");
				// fisr_button reappears only when all three number views are empty, which happens
				// after deletions have cleared their texts.
				if(first_numbr.getText().toString().equals("") && second_numbr.getText().toString().equals("")&& third_number.getText().toString().equals("")){
					fisr_button.setVisibility(v.VISIBLE);
				}
			}
		});
		
		// Same steps as slot one, for the second slot's number.
		delete2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				delete2.startAnimation(anim);
				delete2_str=second_numbr.getText().toString();
				delet_str=delete2_str;
				showDeleteAlertBox("Are you sure want to delete contact");
				if(first_numbr.getText().toString().equals("") && second_numbr.getText().toString().equals("")&& third_number.getText().toString().equals("")){
					fisr_button.setVisibility(v.VISIBLE);
				}
			}
		});
		
		// Same steps as slot one, for the third slot's number.
		delete3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				delete3.startAnimation(anim);
				delete3_str=third_number.getText().toString();
				delet_str=delete3_str;
				showDeleteAlertBox("Are you sure want to delete contact");
				if(first_numbr.getText().toString().equals("") && second_numbr.getText().toString().equals("")&& third_number.getText().toString().equals("")){
					fisr_button.setVisibility(v.VISIBLE);
				}
			}
		});
		
		// The web view plays a remote animation that serves as the loading indicator; GetContact
		// shows it before the fetch and hides it on a "1", a "0" or a null field.
		rur_hourse.loadUrl("https://dhanno-server.example/dhanno/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		
		cd= new ConnectionDetector(getApplicationContext());
		ActionBar actionbar=getActionBar();
		// The action bar is hidden; the backs view takes its place as the way out of the screen.
		actionbar.hide();
		// ids is the launching intent's "id" extra, null when absent; it is the user id in the
		// upload URLs for slots two and three.
		ids=getIntent().getStringExtra("id");
		  
		// The task builds its URL from Constant.id on its background thread, while the preference
		// lookup below runs on this thread after execute() returns.
		new GetContact().execute();
		
		// The key names used here must match the ones the registration flow writes.
		Constant. register_preference = getSharedPreferences(
				"registartion", MODE_PRIVATE);
			Constant. register_preference_editor = Constant. register_preference.edit();
			Constant. register = Constant. register_preference.getBoolean("register",false);
		
			// Constant.id is replaced only when the "register" flag is set; passing its current
			// value as the default keeps it unchanged when no "Id" key is stored.
			if(Constant. register)
			{
				Constant. id = Constant. register_preference.getString("Id", Constant. id);
				Constant. register_preference_editor.commit();
			Constant. register_preference.getString("Id", Constant. id);
			}
				
		
		// The label is set before the test, so the dialog opens on each tap, and its Yes deletes
		// whatever number delet_str holds from the last slot Delete tap.
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				edit.startAnimation(anim);
				edit.setText("Delete");
				
				if(edit.getText().toString().equals("Delete")){
					showDeleteAlertBox("Are you sure want to delete contact");
				}
				
				first_img.setVisibility(View.VISIBLE);
				second_img.setVisibility(View.VISIBLE);
				third_img.setVisibility(View.VISIBLE);
			}
		});
		
		backs.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				backs.startAnimation(anim);
		        finish();
		    }
		});
		
		// Hidden once used; GetContact shows it again when the server reports no usable contacts
		// or a field comes back null.
		two.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				two.startAnimation(anim);
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, PICK_CONTACT1);
				two.setVisibility(View.GONE);
			}
		});
		
		// Opens the same confirm dialog as the slot Delete views, acting on the current delet_str.
		first_img.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				first_img.startAnimation(anim);
				showDeleteAlertBox("Are you sure want to delete contact");
		    }
		});
		
		// Only plays the tap animation; no other action is attached.
		second_img.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				second_img.startAnimation(anim);
		    }
		});
		
		// Only plays the tap animation; no other action is attached.
		third_img.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				third_img.startAnimation(anim);
		    }
		});
		
		// Adds the second contact; onActivityResult hides this button once slot two is filled.
		fisr_button.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				fisr_button.startAnimation(anim);
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, PICK_CONTACT2);
		    }
		});
		
		// Adds the third contact; onActivityResult hides this button once slot three is filled.
		second_button.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	final Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				second_button.startAnimation(anim);
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, PICK_CONTACT3);
		    }
		});
	}
	
	@Override
	public void onActivityResult( int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// a contact with no phone number goes without one, not with the last pick's
		cNumber = "";
		switch(reqCode)	{
		case PICK_CONTACT1:  
			if (resultCode == Activity.RESULT_OK){
				
				if (reqCode == PICK_CONTACT1){ 
					contactData = data.getData(); 
				   
				}

				// The managedQuery cursor is tied to the activity's lifecycle, which is why only
				// the phones cursor is closed by hand.
				Cursor c = managedQuery(contactData, null, null, null, null);  

				if (c.moveToFirst()) {  
					String id = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));  
					String hasPhone = c  
							.getString(c  
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));  
					// HAS_PHONE_NUMBER is "1" when the contact has a number; otherwise the slot's
					// number view keeps its old text and cNumber stays "".
					if (hasPhone.equalsIgnoreCase("1")) {  
						Cursor phones = getContentResolver()  
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
										null,  
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID  
												+ " = " + id, null, null);  
						phones.moveToFirst();  
						// Only the first phone row of the contact is read.
						cNumber = phones.getString(phones  
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
						System.out.println("number is:" + cNumber);
						phones.close();
						first_numbr.setText(cNumber);
						// Encoding happens after the raw number is shown, so the view keeps it
						// readable; for example "+1 555 0100" is sent as "%2B1%20555%200100".
						cNumber=Uri.encode(cNumber);
					}  
					name = c  
							.getString(c  
									.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
					first_name.setText(name);
					// For example a display name "Ann Lee" goes into the URL as "Ann%20Lee".
					name=Uri.encode(name);
					first_layout.setVisibility(View.VISIBLE);
					first_img.setVisibility(View.GONE);
					second_img.setVisibility(View.GONE);
					
					// Without a connection the slot is still shown on screen but nothing is sent,
					// so it will be missing after the next GetContact.
					if (!cd.isConnectingToInternet()) {
						showFailedAlertBox("Please Check  Your Internet Connection");
					} else {
						
				    // Slot one's upload identifies the user by Constant.id, whereas slots two and
				    // three send ids from the intent extra.
				    new Savedata().execute("https://dhanno-server.example/dhanno/app/emergencycontact.php?id="+Constant.id+"&name="+name+"&email=&phone="+cNumber);
				    System.out.println("save mobile number"+"https://dhanno-server.example/dhanno/app/emergencycontact.php?id="+Constant.id+"&name="+name+"&email=&phone="+cNumber);
				   }
				} 
			}
			break;  
			
			
			// Slot two; fisr_button is made INVISIBLE rather than GONE, so it keeps its space in
			// the layout.
			case PICK_CONTACT2:  
				if (resultCode == Activity.RESULT_OK){
				        
					if (reqCode == PICK_CONTACT2){ 
						contactData = data.getData(); 
					}

					Cursor c = managedQuery(contactData, null, null, null, null);  

					if (c.moveToFirst()) {  
						String id = c
								.getString(c
										.getColumnIndexOrThrow(ContactsContract.Contacts._ID));  
						String hasPhone = c  
								.getString(c  
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));  
						if (hasPhone.equalsIgnoreCase("1")) {  
							Cursor phones = getContentResolver()  
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
											null,  
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID  
											 + " = " + id, null, null);  
							phones.moveToFirst();  
							cNumber = phones.getString(phones  
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
							System.out.println("number is:" + cNumber);
							phones.close();
							second_numbr.setText(cNumber);
							cNumber=Uri.encode(cNumber);							
						}
						name = c  
								.getString(c  
										.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
						second_name.setText(name);
						name=Uri.encode(name);
						two_layout.setVisibility(View.VISIBLE);
						second_img.setVisibility(View.GONE);
						fisr_button.setVisibility(View.INVISIBLE);
						
						if (!cd.isConnectingToInternet()) {
							showFailedAlertBox("Please Check  Your Internet Connection");
						} else {
							
					    // Sends ids, the intent's "id" extra, as the user id for this slot.
					    new Savedata().execute("https://dhanno-server.example/dhanno/app/emergencycontact.php?id="+ids+"&name="+name+"&email=&phone="+cNumber);
					   }
						
					} 
				}
				break; 
				
				// Slot three; second_button, which opened this pick, is hidden once the contact is
				// read.
				case PICK_CONTACT3:  
					if (resultCode == Activity.RESULT_OK){
						  
						if (reqCode == PICK_CONTACT3){ 
							contactData = data.getData(); 
						}

						Cursor c = managedQuery(contactData, null, null, null, null);  

						if (c.moveToFirst()) {  
							String id = c
									.getString(c
											.getColumnIndexOrThrow(ContactsContract.Contacts._ID));  
							String hasPhone = c  
									.getString(c  
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));  
							if (hasPhone.equalsIgnoreCase("1")) {  
								Cursor phones = getContentResolver()  
										.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
												null,  
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID  
												 + " = " + id, null, null);  
								phones.moveToFirst();  
								cNumber = phones.getString(phones  
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
								System.out.println("number is:" + cNumber);
								phones.close();
								third_number.setText(cNumber);
								cNumber=Uri.encode(cNumber);							
							}  
							name = c  
									.getString(c  
											.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
							second_button.setVisibility(View.INVISIBLE);
							third_name.setText(name);
							name=Uri.encode(name);
							three_layout.setVisibility(View.VISIBLE);
							third_img.setVisibility(View.GONE);
							
							if (!cd.isConnectingToInternet()) {
								showFailedAlertBox("Please Check  Your Internet Connection");
							} else {
								
						   new Savedata().execute("https://dhanno-server.example/dhanno/app/emergencycontact.php?id="+ids+"&name="+name+"&email=&phone="+cNumber);
						   }						} 
					}
					break; 
			
	}
}
	
	/**
	 * Uploads one contact with a GET to the full URL in args[0]. The reply's status lands in the
	 * `status` field and is handed to onPostExecute, which tells the user when it is not "1".
	 */
	class Savedata extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			// Resetting first means a request that fails before any status is read returns null,
			// which onPostExecute reports as "Please try again".
			status = null;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			String url = args[0];
			System.out.println("save mobile number"+"https://dhanno-server.example/dhanno/app/emergencycontact.php?id="+Constant.id+"&name="+name+"&email=&phone="+cNumber);
			JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);
            
			
			try {
				// Any exception here, including a null reply object, is swallowed and leaves
				// status as null or the last value read.
				JSONArray jsonarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jsonarray);

				// When the array holds several objects, the last one's status is what gets
				// returned.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonojjects = jsonarray.getJSONObject(i);

					status = jsonojjects.getString("status");
					System.out.println("status  login   " + status);

				}
				
			} catch (Exception e) {
			}
			return status;
		}
		

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!"1".equals(result)) {
				showFailedAlertBox("Please try again");
			}
		}
			
		}
	
	/**
	 * Both buttons only close the dialog; nothing else is run on either choice. Every caller here
	 * runs on the UI thread, which the builder needs.
	 */
	private void showFailedAlertBox(String aMsg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(aMsg)
				.setPositiveButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();

							}

						}).setNegativeButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	/**
	 * Fetches the user's saved contacts and, on the UI thread, fills the three slots and picks
	 * which add buttons to show.
	 */
	class GetContact extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			// The loader stays visible if addstatus is neither "1" nor "0", since only those
			// outcomes and a null field hide it.
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			jsonobjcet_product = JSONfunctions.getJSONfromURL("https://dhanno-server.example/dhanno/app/emergencycontact_get.php?user_id="+Constant.id);
               System.out.println("get contact=="+"https://dhanno-server.example/dhanno/app/emergencycontact_get.php?user_id="+Constant.id);
			try {

				jsonarray_product = jsonobjcet_product.getJSONArray("response");

				Log.d("Login json check", "" + jsonarray_product);

				// Each object overwrites the same fields, so with several objects only the last
				// one's values reach onPostExecute.
				for (int i = 0; i < jsonarray_product.length(); i++) {
					jsonobjcet_product = jsonarray_product.getJSONObject(i);
					name1 = jsonobjcet_product.getString("name1");
					name2 = jsonobjcet_product.getString("name2");
					name3 = jsonobjcet_product.getString("name3");
					num1 = jsonobjcet_product.getString("mobile1");
					num2 = jsonobjcet_product.getString("mobile2");
					num3 = jsonobjcet_product.getString("mobile3");
					addstatus = jsonobjcet_product.getString("status");
			
				}
			} catch (Exception e) {

			}
			return null;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
			// A null addstatus throws here and goes straight to the catch, which shows the add
			// button for slot one.
			if(addstatus.equals("1")){
				rur_hourse.setVisibility(View.GONE);
				first_name.setText(name1);
				second_name.setText(name2);
				third_name.setText(name3);
				first_numbr.setText(num1);
				second_numbr.setText(num2);
				third_number.setText(num3);
				
				// One contact: for example num1 "9876", num2 "", num3 "" shows slot one and
				// fisr_button so a second can be added.
				if(num1.length()>0 && num2.length()<=0 && num3.length()<=0){
					first_layout.setVisibility(View.VISIBLE);
					first_img.setVisibility(View.GONE);
					first_name.setVisibility(View.VISIBLE);
					first_numbr.setVisibility(View.VISIBLE);
					fisr_button.setVisibility(View.VISIBLE);
					two_layout.setVisibility(View.GONE);
				}
				else if(num1.length()>0 && num2.length()>0 && num3.length()>0){
					first_layout.setVisibility(View.VISIBLE);
					first_img.setVisibility(View.GONE);
					first_name.setVisibility(View.VISIBLE);
					first_numbr.setVisibility(View.VISIBLE);
					two_layout.setVisibility(View.VISIBLE);
					second_img.setVisibility(View.GONE);
					second_numbr.setVisibility(View.VISIBLE);
					second_name.setVisibility(View.VISIBLE);
					second_button.setVisibility(View.GONE);
					fisr_button.setVisibility(View.GONE);
					three_layout.setVisibility(View.VISIBLE);
					third_img.setVisibility(View.GONE);
					third_number.setVisibility(View.VISIBLE);
					third_name.setVisibility(View.VISIBLE);
					two.setVisibility(View.GONE);
				}
				else if(num1.length()>0 && num2.length()>0 && num3.length()<=0){
					
					first_layout.setVisibility(View.VISIBLE);
					first_img.setVisibility(View.GONE);
					first_name.setVisibility(View.VISIBLE);
					first_numbr.setVisibility(View.VISIBLE);
					fisr_button.setVisibility(View.GONE);
					
					two_layout.setVisibility(View.VISIBLE);
					second_img.setVisibility(View.GONE);
					second_numbr.setVisibility(View.VISIBLE);
					second_name.setVisibility(View.VISIBLE);
					second_button.setVisibility(View.VISIBLE);
				}
				
				else{
					two.setVisibility(View.VISIBLE);
				}
				
			 }else if(addstatus.equals("0")){			
					rur_hourse.setVisibility(View.GONE);
					showFailedAlertBox("Contact Not Found");	
							}
			}catch(NullPointerException e){				
				two.setVisibility(View.VISIBLE);
				rur_hourse.setVisibility(View.GONE);
			}
			}
		}

	
	/**
	 * The button labelled "no" only closes the dialog; the one labelled "yes" starts
	 * Final_Delete_Contact for delet_str when online.
	 */
	private void showDeleteAlertBox(String aMsg) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage(aMsg)
				.setPositiveButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
		
									
								
							}
		
						})
						.setNegativeButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										System.out.println("delete1===="+delete1_str);
										System.out.println("delete2===="+delete2_str);
										System.out.println("delete3===="+delete3_str);
										
										// delet_str is the number of the slot whose Delete was tapped.
																			
											
										if (!cd.isConnectingToInternet()) {
											showFailedAlertBox("Please Check  Your Internet Connection");
										} else {
											System.out.println("Constant id ==="+Constant.id);
											 new Final_Delete_Contact().execute();
										    }
									}
								}).show();
	}
	
	/**
	 * Asks the server to remove the number in delet_str for Constant.id, then clears the matching
	 * slot on success.
	 */
	class Final_Delete_Contact extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			status = null;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			
			// delet_str is URI-encoded for the request, while the log line below prints it raw.
			jsonojject = JSONfunctions.getJSONfromURL("https://dhanno-server.example/dhanno/app/emergencycontact_delete.php?user_id="+Constant.id+"&mobile="+Uri.encode(delet_str));
            System.out.println("delete url ===="+"https://dhanno-server.example/dhanno/app/emergencycontact_delete.php?user_id="+Constant.id+"&mobile="+delet_str);
			try {

				// A failed fetch or missing "response" returns early with status still null, which
				// onPostExecute reports as "Contact Not Deleted".
				jsonarray_product = jsonojject.getJSONArray("response");

			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		
			System.out.println("Login json right click  " + jsonarray_product);

			// A bad element is logged and the previous jsonojject is read instead; the last status
			// read wins.
			for (int i = 0; i < jsonarray_product.length(); i++) {
				try {


					jsonojject = jsonarray_product.getJSONObject(i);

				} catch (JSONException e) {

					e.printStackTrace();
				}

				

				try {
					status = jsonojject.getString("status");
					
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				System.out.println("status  login   " + status);

			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			// The decision uses the shared status field, not result, which is always null here.
			if ("1".equals(status)) {

				// Checked in slot order. For example, after tapping Delete on slot two showing
				// "555", delete2_str and delet_str are both "555"; delete1_str is null, so the
				// second branch hides slot two and clears its number.
				if(delet_str.equals(delete1_str)){
					first_layout.setVisibility(View.GONE);
					first_numbr.setText("");
				}
				else if(delet_str.equals(delete2_str)){
					two_layout.setVisibility(View.GONE);
					// Clearing the number matters because the Delete listeners test for all three
					// numbers being empty before showing fisr_button.
					second_numbr.setText("");
				}
				else if(delet_str.equals(delete3_str)){
					three_layout.setVisibility(View.GONE);
					third_number.setText("");
				}
				
				else{
					if(first_numbr.getText().toString().equals("") && first_numbr.getText().toString().equals("") && first_numbr.getText().toString().equals("")){
					}
								
					fisr_button.setVisibility(View.VISIBLE);										
				}
				
			}
			else {
				Toast.makeText(getApplicationContext(), "Contact Not Deleted", Toast.LENGTH_LONG).show();
			}
								
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
	     finish();
	}
	
	
		
}
