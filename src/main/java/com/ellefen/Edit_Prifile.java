/*
 * Shows and edits the signed-in user's profile. Name, email and mobile are read from the
 * "registartion" shared preferences and shown in text views. Each one can be switched into an
 * EditText, and its save tap sends a GET request through the name, email or mobile AsyncTask; a
 * reply with status "1" updates the views and writes the value back to the preferences. Tapping
 * the picture opens a camera-or-gallery chooser, and the chosen image is Base64-encoded on a
 * background thread and posted with the shared RequestParams. The tasks share the status, msg and
 * reply fields with the activity, so the name, email and mobile tasks reset status before their
 * onPostExecute reads it.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GoogleMAp_Activity;
import com.selnenex.JSONfunctions;
import com.selnenex.Loginpage;
import com.selnenex.R;
import com.selnenex.Verification;
import com.selnenex.network.CircleTransform;
import com.selnenex.network.ConnectionDetector;
import com.selnenex.utils.Constant;
import com.selnenex.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Edit_Prifile extends Activity {
	/**
	 * Home address view: it gets the "Address" preference first, and the "address" extra overrides
	 * it when that extra is present.
	 */
	public TextView Add_home;
	static TextView imageDetails = null;
	TextView moble_editTxt, email_editTxt,name_editTxt,Add_work;
	ImageView btn_ed_name, btn_ed_save;
	Button logout, btn_ed_email, btn_ed_mobile;
	/**
	 * name, email and mobile hold the values loaded from preferences and are replaced only after a
	 * successful reply; the *_str and *_strs fields carry values read from replies, and status/msg
	 * carry the last reply's outcome.
	 */
	String name,status,msg,id,mobile_str,name_str , email_str,profile_pic,profile_pics,name_strs, mobile,email, fileName;
	EditText edt_name, edt_email,edt_mobile;
	private static final int RESULT_LOAD_IMG = 0;
	ConnectionDetector cd;
	/**
	 * Edit-mode toggles: false means the text view is shown and the next tap opens the EditText;
	 * true means the EditText is shown and the next tap saves.
	 */
	boolean isname = false, ismail = false, ismobile = false;
	RelativeLayout hide,changepassRl,e_homwRl,e_contactRl,backs,addworkRl;
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to
	 * route camera and gallery results.
	 */
	int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	WebView rur_hourse;
	static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
	public static ImageView showImg = null;
	/**
	 * Path of the captured or picked file, which encodeImagetoString reads later on its background
	 * thread.
	 */
	String imgPath;
	Bitmap bitmap;
	String WORK,addres;
	ImageView profile_pic_editprofileImageView;
	/**
	 * Written in the encoding task's doInBackground and read in its onPostExecute, which always
	 * runs after it.
	 */
	String encodedString;
	Uri imageUri = null;
	TextView back;
Edit_Prifile CameraActivity = null;
/**
 * Home address forwarded to Edithome and Workedit; when no extra was passed it falls back to the
 * stored preference value.
 */
String address="";
/**
 * One instance is reused for every pick, so the "filename" and "image" entries are overwritten
 * each time and an upload carries the most recent values.
 */
RequestParams params = new RequestParams();
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofilepage);
		ActionBar actionbar = getActionBar();
		// The action bar is hidden; navigation goes through the back row and onBackPressed
		// instead.
		actionbar.hide();
		/*---------------intent--------------*/
		Intent intent=getIntent();
		// Either extra may be null when this screen starts without it, and the null checks further
		// down choose what is displayed in that case.
		address=intent.getStringExtra("address");
		WORK=intent.getStringExtra("work");
	
		/*---------------hide-----------------*/
		hide = (RelativeLayout) findViewById(R.id.layout);
	/*------------------textview-------------------*/	
		Add_home=(TextView) findViewById(R.id.adress);
		name_editTxt = (TextView) findViewById(R.id.name_editTxt);
		email_editTxt = (TextView) findViewById(R.id.email_editTxt);
		moble_editTxt = (TextView) findViewById(R.id.moble_editTxt);
		btn_ed_name = (ImageView) findViewById(R.id.btn_ed_name);
		logout = (Button) findViewById(R.id.logout);
		btn_ed_email = (Button) findViewById(R.id.btn_ed_email);
		btn_ed_mobile = (Button) findViewById(R.id.btn_ed_mobile);
		edt_name = (EditText) findViewById(R.id.edt_name);
		back = (TextView) findViewById(R.id.back);
		Add_work=(TextView) findViewById(R.id.adresswork);
		edt_email = (EditText) findViewById(R.id.edt_emailtx);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
/*-----------------------------imageview----------------------------*/
		profile_pic_editprofileImageView=(ImageView) findViewById(R.id.profile_pic_editprofile);
		// The default avatar is shown at once with a circular crop, so the view is not blank while
		// getinfo runs; a fetched image replaces it on success.
		Picasso.with(getApplicationContext()).load(R.drawable.avtar).transform(new CircleTransform()).into(profile_pic_editprofileImageView);
		rur_hourse = (WebView) findViewById(R.id.imageView2);
		// The WebView shows an animated GIF used as a loading indicator; tasks make it visible in
		// onPreExecute and hide it on success or when offline.
		rur_hourse.loadUrl("https://backend.example/app/uploadedimages/animated-horse-gif-110.gif");
		rur_hourse.setBackgroundColor(Color.TRANSPARENT);
		rur_hourse.setHorizontalScrollBarEnabled(false);
		rur_hourse.setVerticalScrollBarEnabled(false);
		/*---------------------connection detection-------------------*/
		cd = new ConnectionDetector(getApplicationContext());
		/*--------------------tap outside: hide keyboard------------*/
		hide.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				hide.startAnimation(anim);
				
				// The hide call is made for all three edit fields, so the keyboard closes
				// whichever of them held focus.
				InputMethodManager m = (InputMethodManager) Edit_Prifile.this.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				m.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
				m.hideSoftInputFromWindow(edt_email.getWindowToken(), 0);
				m.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);
			}
		});
		/*------------------------profile---------------*/
		profile_pic_editprofileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
					profile_pic_editprofileImageView.startAnimation(anim);
				// selectImage only shows the chooser; the picked image arrives later through
				// onActivityResult.
				selectImage();
			}
		});
		//*---------------------relative layout----------------------------*/
		changepassRl=(RelativeLayout) findViewById(R.id.changepassRl);
		e_contactRl=(RelativeLayout) findViewById(R.id.e_contactRl);
		e_homwRl=(RelativeLayout) findViewById(R.id.e_homwRl);
		addworkRl=(RelativeLayout) findViewById(R.id.addworkRl);
		backs=(RelativeLayout) findViewById(R.id.backs);
		
		/*------------------------Internet Connection------------------------*/
		if (!cd.isConnectingToInternet()) {
			showFailedAlertBox("Please Check Your Internet Connection");
			rur_hourse.setVisibility(View.GONE);
		} else {
			new getinfo().execute();
		}
		backs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				backs.startAnimation(anim);
// The row is disabled after one tap and starts no navigation itself.
backs.setEnabled(false);

			}
		});
		// login preference
				Constant.loginPreferences = getSharedPreferences("registartion", MODE_PRIVATE);
				Constant.loginPrefsEditor = Constant.loginPreferences.edit();

				boolean saveLogin = Constant.loginPreferences.getBoolean(
						"register", false);
				// Fields are loaded only when the "register" flag is true; otherwise name, email,
				// mobile and addres stay null and the checks below leave the views untouched.
				if (saveLogin == true) {
					id = Constant.loginPreferences.getString("Id", "");
					name= Constant.loginPreferences.getString("Name", "");
					email= Constant.loginPreferences.getString("EmailId", "");
					mobile = Constant.loginPreferences.getString("MobileNo", "");
					profile_pic=Constant.loginPreferences.getString("Profile_url", "");
					addres=Constant.loginPreferences.getString("Address", "");
				}
				if(WORK!=null)
				{
					Add_work.setVisibility(View.VISIBLE);
					Add_work.setText(WORK);
				}
				// The stored address is applied first and the extra second, so the extra wins:
				// stored "A" with extra "B" shows B and keeps address "B"; with no extra it shows
				// A and address becomes "A".
				if(addres!=null)
				{
					Add_home.setVisibility(View.VISIBLE);
					Add_home.setText(addres);
				}
				if(address!=null)
				{
					Add_home.setVisibility(View.VISIBLE);
					Add_home.setText(address);
				}
				else
				{
					// the home address shown, which Edithome and Workedit get with the work one
					address=addres;
				}
				/*---------------------logout click----------------*/
				logout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Disabling the button stops repeated taps from stacking dialogs; only the
						// "No" answer enables it again, because "Yes" leaves the screen.
						logout.setEnabled(false);
						Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						logout.startAnimation(animation);

						AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Edit_Prifile.this);
						dlgAlert.setMessage("Do you want to logout?");
						dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
						dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {

											Constant.register_preference_editor.remove("Address");
											Constant.register_preference_editor.remove("Id");
											Constant.register_preference_editor.remove("Name");
											Constant.register_preference_editor.remove("EmailId");
										Constant.register_preference_editor.remove("MobileNo");
										Constant.register_preference_editor.remove("Profile_url");
										Constant.register_preference_editor.remove("OTP");
										Constant.register_preference_editor.remove("riffral_code");
										Constant.register_preference_editor.remove("wallet_balance");
											Constant.register_preference_editor.remove("loginPrefs");
											Constant.register_preference_editor.remove("saveLogin");
											// clear() followed by commit() empties every key in
											// the file behind register_preference_editor, not only
											// the keys listed; this editor is separate from
											// loginPrefsEditor used elsewhere here.
											Constant.register_preference_editor.clear();
											Constant.register_preference_editor.commit();
											Intent intent = new Intent(
													getApplicationContext(),
													Loginpage.class);

											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
											finish();

										} catch (NullPointerException e) {
										}
									}
								});
						dlgAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, int which) {
										logout.setEnabled(true);
									}
								});
						// The dialog can't be dismissed by back or an outside tap, so the logout
						// button's disabled state always ends with a Yes or No choice.
						dlgAlert.setCancelable(false);
						dlgAlert.create().show();
						}
				});
				// A null or empty value leaves the layout's own text in place.
				if (name != null && name.length() > 0) {
					name_editTxt.setText(name);
				}
				if (email != null && email.length() > 0) {
					email_editTxt.setText(email);
				}
				if (mobile != null && mobile.length() > 0) {
					moble_editTxt.setText(mobile);
				}
	e_homwRl.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
			e_homwRl.startAnimation(anim);
					// Opens the home-address editor with id, both addresses and bundle "0", then
					// finishes, so any unsaved edit on this screen is dropped.
					Intent  intent= new Intent(getApplicationContext(),Edithome.class);
					intent.putExtra("id", id);
					intent.putExtra("address", address);
					intent.putExtra("work", WORK);
intent.putExtra("bundle", "0");
					startActivity(intent);
					finish();
		}
	});
	/*----------------------edit name--------------*/	
		btn_ed_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edt_name.requestFocus();
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				btn_ed_name.startAnimation(anim);
				if (!isname) {
					edt_name.requestFocus();
					name_editTxt.setVisibility(View.GONE);
					edt_name.setVisibility(View.VISIBLE);
					edt_name.setBackgroundColor(Color.TRANSPARENT);
					// The EditText starts from the last loaded or saved name, not from the text
					// view's contents.
					edt_name.setText(name);
					btn_ed_name.setMaxHeight(20);
					btn_ed_name.setPadding(5, 60,5, 5);
					btn_ed_name.setBackgroundResource(R.drawable.save);
					isname = true;
				} else {
					edt_name.requestFocus();
					name_str=	edt_name.getText().toString().trim();
					// The name is URL-encoded before it goes into the query, for example "Ann Lee"
					// becomes "Ann+Lee".
					name_str = encodeParam(name_str);
					if (!cd.isConnectingToInternet()) {
						showFailedAlertBox("Please Check Your Internet Connection");
						rur_hourse.setVisibility(View.GONE);
					} else {
						// The name task parses the reply and updates the views only when status is
						// "1".
						new name().execute("https://backend.example/app/editname.php?id="+id+"&name="+name_str.trim()+"");
					}
					// The screen returns to read mode at once, even when offline or before the
					// reply, and the text view keeps the old name until the task succeeds.
					btn_ed_name.setBackgroundResource(R.drawable.pencil);
					edt_name.setVisibility(View.GONE);
					name_editTxt.setVisibility(View.VISIBLE);
					isname = false;
					}
			}
		});
		// ------------------------edit mail------------------------------//
		btn_ed_email.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				email_editTxt.requestFocus();
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				btn_ed_email.startAnimation(anim);
				// Unlike mobile, email has no check for an unchanged value before it is sent.
				if (!ismail) {
					email_editTxt.setVisibility(View.GONE);
					edt_email.setVisibility(View.VISIBLE);
					edt_email.setBackgroundColor(Color.TRANSPARENT);
					edt_email.setText(email);
					btn_ed_email.setGravity(Gravity.CENTER);
					btn_ed_email.setBackgroundResource(R.drawable.save);
					ismail = true;
				} else {
						if (!cd.isConnectingToInternet()) {
						showFailedAlertBox("Please Check Your Internet Connection");
						rur_hourse.setVisibility(View.GONE);
					} else {
						new email().execute("https://backend.example/app/editemail.php?id="+id+"&email="+encodeParam(edt_email.getText().toString().trim()));
					}
					btn_ed_email.setBackgroundResource(R.drawable.pencil);
					edt_email.setVisibility(View.GONE);
					email_editTxt.setVisibility(View.VISIBLE);
					ismail = false;
				}
			}
		});
		/*-------------------edit mobile--------------------*/
				btn_ed_mobile.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						btn_ed_mobile.startAnimation(anim);
						email_editTxt.requestFocus();
						if (!ismobile) {
							moble_editTxt.setVisibility(View.GONE);
							edt_mobile.setVisibility(View.VISIBLE);
							edt_mobile.setBackgroundColor(Color.TRANSPARENT);
							edt_mobile.setText(mobile);
							btn_ed_mobile.setPadding(5, 15, 5, 5);
							btn_ed_mobile.setBackgroundResource(R.drawable.save);
							ismobile = true;
						} else {
							// Two connectivity checks apply: when Utils.isNetworkAvailable is
							// false nothing happens and edit mode stays open; the cd check below
							// alerts instead.
							boolean is_connected = Utils.isNetworkAvailable(Edit_Prifile.this);
							if (is_connected) {
								// The raw text is compared while the request trims it, so a number
								// that differs only by surrounding spaces passes this check; an
								// equal number shows an alert and keeps edit mode open.
								if(edt_mobile.getText().toString().equals(mobile)){
									showFailedAlertBox("Please edit number");
								}
								else{
							if (!cd.isConnectingToInternet()) {
								showFailedAlertBox("Please Check Your Internet Connection");
								rur_hourse.setVisibility(View.GONE);
							} else {
								// A successful reply moves to the Verification screen from the
								// mobile task's onPostExecute.
								new mobile().execute("https://backend.example/app/editmobile.php?id="+id+"&mobile="+encodeParam(edt_mobile.getText().toString().trim()));
							}
							btn_ed_mobile.setBackgroundResource(R.drawable.pencil);
							edt_mobile.setVisibility(View.GONE);
							moble_editTxt.setVisibility(View.VISIBLE);
							ismobile = false;
						}

					}
					}
					}
				});
				back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						back.startAnimation(anim);
							// The extra key is the literal string "Constant.bundle". The EditTexts
							// are filled only on entering edit mode or after a successful save, so
							// untouched fields send whatever they hold.
							Intent intent=new Intent(getApplicationContext(),GoogleMAp_Activity.class);
							intent.putExtra("Constant.bundle","100");
							intent.putExtra("name", edt_name.getText().toString());
							intent.putExtra("email", edt_email.getText().toString());
							intent.putExtra("mobile", edt_mobile.getText().toString());
							startActivity(intent);
							finish();
					}
				});
				changepassRl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						changepassRl.startAnimation(anim);
						// This screen is not finished here, so returning from Changepass shows it
						// unchanged; the same holds for the emergency-contact row.
						Intent intent=new Intent(getApplicationContext(),Changepass.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
				e_contactRl.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						e_contactRl.startAnimation(anim);
						Intent intent= new Intent(getApplicationContext(),Emergency_Contact.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
				addworkRl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
						addworkRl.startAnimation(anim);
							// This mirrors the home row with the same id, work, address and bundle
							// extras, and finishes this screen.
							Intent intent= new Intent(getApplicationContext(),Workedit.class);
							intent.putExtra("id", id);
							intent.putExtra("work", WORK);
							intent.putExtra("address", address);
							intent.putExtra("bundle", "0");
							startActivity(intent);
							finish();
					}
				});
	}

	private void selectImage() {
		// Choices are matched by their label text, so changing a label also means changing the
		// equals comparisons below.
		final CharSequence[] items = { "Take Photo", "Choose from Library","Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Prifile.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					// Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in
					// the "data" extra, which onCaptureImageResult reads.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Cancelled or failed results are ignored, and only the REQUEST_CAMERA and SELECT_FILE codes
	 * are routed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
	}

	private void onCaptureImageResult(Intent data) {
		Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		// The thumbnail is saved at the root of external storage under "<currentTimeMillis>.jpg",
		// so encodeImagetoString can decode it from imgPath.
		File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
		imgPath = destination.toString();

		String[] fileNameSegments = imgPath.split("/");
		// The file name is the last path segment, for example "/storage/emulated/0/123.jpg" yields
		// "123.jpg".
		fileName = fileNameSegments[fileNameSegments.length - 1];
		// The filename goes into params before the write; if the write fails, the method returns
		// without an upload but this entry stays set.
		params.put("filename", fileName);
		FileOutputStream fo;
		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The saved file is shown and then encoded, so the upload uses the JPEG written at quality
		// 90.
		Picasso.with(getApplicationContext()).load(destination).transform(new CircleTransform()).into(profile_pic_editprofileImageView);
		encodeImagetoString();
	}

	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {
		Uri selectedImageUri = data.getData();
		String[] projection = { MediaStore.Images.Media.DATA };
		// The picked Uri is resolved to a file path through the media store DATA column; the
		// activity manages the managed cursor's lifecycle.
		Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
				null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		imgPath = cursor.getString(column_index);
		// A null path stops here, before params, the preview or the upload are touched.
		if (imgPath == null) {
			return;
		}

		String[] fileNameSegments = imgPath.split("/");
		fileName = fileNameSegments[fileNameSegments.length - 1];
		params.put("filename", fileName);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);

		// Calculate inSampleSize
		int scale = 1;
		// The scale doubles while halving it again still leaves both sides at least 200 px. For a
		// 1600x1200 image: scale 1 gives 800x600, so 2; 400x300, so 4; then 200x150 fails the
		// height test, so inSampleSize is 4, about 400x300.
		while (options.outWidth / scale / 2 >= 200
				&& options.outHeight / scale / 2 >= 200) {
			scale *= 2;
		}

		// Decode bitmap with inSampleSize set
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		BitmapFactory.decodeFile(imgPath, options);

		// The encoding task reads imgPath, the original gallery file, while Picasso loads the
		// preview from the Uri.
		encodeImagetoString();
		Picasso.with(getApplicationContext()).load(selectedImageUri).transform(new CircleTransform()).into(profile_pic_editprofileImageView);
	}


	/**
	 * A fire-and-forget task, so each pick runs its own encode and upload, and overlapping picks
	 * race on bitmap, encodedString and params.
	 */
	public void encodeImagetoString() {
		new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {

			};

			@Override
			protected String doInBackground(Void... params) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The image is decoded at a reduced size. PNG is lossless, so the quality value 50
				// has no effect. Base64.DEFAULT inserts line breaks into the encoded text.
				options.inSampleSize = 3;
				bitmap = BitmapFactory.decodeFile(imgPath, options);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

				byte[] byte_arr = stream.toByteArray();

				encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
				return "";
			}

			@Override
			protected void onPostExecute(String msg) {
				// This runs on the UI thread once encoding has finished, so the image is added
				// before the upload starts.
				params.put("image", encodedString);
				triggerImageUpload();

			}
		}.execute(null, null, null);
	}
	public void triggerImageUpload() {
		makeHTTPCall();
	}

	public void makeHTTPCall() {
		AsyncHttpClient client = new AsyncHttpClient();

		System.out.println("image path ===========" + imgPath);

		// The params carry "filename" and "image", and the user id goes in the query. A successful
		// response and a 404 both pass silently; a 500 shows an alert, and any other failure shows
		// a toast with the status code.
		client.post(JSONfunctions.backendUrl("https://backend.example/app/user_image.php?user_id=" + id), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {

					}

					// When an error occurred
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {

						if (statusCode == 404) {
						} else if (statusCode == 500) {
							showFailedAlertBox("Something went wrong at server end");

						} else {

							Toast.makeText(getApplicationContext(),
									"Error Occured \n Most Common Error: \n1. Device not connected to Internet\n2. Web App is not deployed in App server\n3. App server is not running\n HTTP Status code : "
											+ statusCode, Toast.LENGTH_LONG)
									.show();
						}
					}

				});
	}
	/**
	 * Used for both success and failure messages; its single button only closes the dialog.
	 */
	private void showFailedAlertBox(String aMsg) {
		new AlertDialog.Builder(this).setMessage(aMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Java guarantees UTF-8 support, so the checked exception is rethrown unchecked instead of
	 * being declared by callers.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
/*-----------------------asynch----------------*/	
	class name extends AsyncTask<String, String, String> {
		String urls;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			// status is cleared first, so a failed fetch or parse ends in the "Not update" branch
			// rather than reusing an older reply.
			status = null;
			List<NameValuePair> parame = new ArrayList<NameValuePair>();
			String url = args[0];
			JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

			JSONArray jsonarray;
			try {
				jsonarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jsonarray);
				// Every element overwrites status and name_strs, so the last entry in "response"
				// wins. Any exception, including a null JSON object, is swallowed.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonojjects = jsonarray.getJSONObject(i);
					status = jsonojjects.getString("status");
					name_strs= jsonojjects.getString("name");
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The "1".equals form is null-safe; statuses other than 1, 0, 3 or null show nothing.
			if ("1".equals(status)) {
				showFailedAlertBox("Update Data Sucessfully ");

				/*-----------name-------*/
				if (name_strs != null) {
					name = name_strs;
					edt_name.setText(name_strs);
					edt_name.setVisibility(View.GONE);
					name_editTxt.setText(name_strs);
					name_editTxt.setVisibility(View.VISIBLE);
				}
				/*-----------------------login preference-----------------------*/
				Constant.loginPreferences = getSharedPreferences("registartion", MODE_PRIVATE);
				Constant.loginPrefsEditor = Constant.loginPreferences.edit();

				Constant.save =	Constant.loginPreferences.getBoolean("save", false);
				Constant.loginPrefsEditor.putBoolean("register", true);
				// The saved text is name_strs when the reply held one, otherwise what the user
				// typed.
				Constant.loginPrefsEditor.putString("Name", edt_name.getText().toString());
				Constant.loginPrefsEditor.putString("Id", id);
				Constant.loginPrefsEditor.commit();
			} else if (status == null || status.equals("0")) {
				showFailedAlertBox("Not update ");
			}
			else if (status.equals("3")) {
				// The name task never sets msg, so this shows whatever an earlier email or mobile
				// reply left there.
				showFailedAlertBox(msg);
			}
		}
	}
	
	class email extends AsyncTask<String, String, String> {
		String urls;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			status = null;
			List<NameValuePair> parame = new ArrayList<NameValuePair>();
			String url = args[0];
			JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

			JSONArray jsonarray;
			try {
				jsonarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jsonarray);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonojjects = jsonarray.getJSONObject(i);
					// email is read before status, so a reply without "email" throws before status
					// is set and ends as "Not update".
					email_str = jsonojjects.getString("email");
					status = jsonojjects.getString("status");
					msg=jsonojjects.getString("error");
				System.out.println("status  login   " + status);
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("1".equals(status)) {
				showFailedAlertBox("Update Data Sucessfully");

				/*-----------email-------*/
				if (email_str != null) {
					email = email_str;
					edt_email.setText(email_str);
					edt_email.setVisibility(View.GONE);
					email_editTxt.setVisibility(View.VISIBLE);
					email_editTxt.setText(email_str);
				}
				/*-----------------------login preference-----------------------*/
				Constant.loginPreferences = getSharedPreferences("registartion", MODE_PRIVATE);
				Constant.loginPrefsEditor = Constant.loginPreferences.edit();

				Constant.save =	Constant.loginPreferences.getBoolean("save", false);
				Constant.loginPrefsEditor.putBoolean("register", true);
				// The EditText holds email_str at this point when the reply held one, so the
				// preference matches the server's value.
				Constant.loginPrefsEditor.putString("EmailId",edt_email.getText().toString());
				Constant.loginPrefsEditor.putString("Id", id);
				Constant.loginPrefsEditor.commit();
			} else if (status == null || status.equals("0")) {
				showFailedAlertBox("Not update");
			}
			else if (status.equals("3")) {
				showFailedAlertBox(msg);
			}
		}
	}
	
	class mobile extends AsyncTask<String, String, String> {
		String urls;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			status = null;
			List<NameValuePair> parame = new ArrayList<NameValuePair>();
			String url = args[0];
			JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);
			JSONArray jsonarray;
			try {
				jsonarray = jsoNfromURL.getJSONArray("response");
				System.out.println("Login json right click  " + jsonarray);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonojjects = jsonarray.getJSONObject(i);
					// status is read first, so a reply missing "mobile", "error" or "url" still
					// counts as success but leaves the later fields, including urls, unset.
					status = jsonojjects.getString("status");
					mobile_str= jsonojjects.getString("mobile");
					msg=jsonojjects.getString("error");
					urls=jsonojjects.getString("url");
					System.out.println("status  login   " + status);
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("1".equals(status)) {
				showFailedAlertBox("Update Data Sucessfully  ");

				/*-----------mobile-------*/
				if (mobile_str != null) {
					mobile = mobile_str;
					edt_mobile.setText(mobile_str);
					edt_mobile.setVisibility(View.GONE);
					moble_editTxt.setVisibility(View.VISIBLE);
					moble_editTxt.setText(mobile_str);
				}
				// After a successful change the user goes to Verification with the id, the number
				// and the OTP notice.
				Intent intent = new Intent(Edit_Prifile.this.getApplicationContext(), Verification.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("id", id);
				intent.putExtra("Mobile",edt_mobile.getText().toString());
				intent.putExtra("otptext", "We've sent an OTP via sms to "+ edt_mobile.getText().toString() +", Please wait while we fetch it for you");
				startActivity(intent);
				finish();
				// The reply's url is loaded in a WebView that is never added to a layout, so the
				// request is made without anything being shown.
				WebView weburl=new WebView(getApplicationContext());
				weburl.loadUrl(urls);
				finish();
				Toast.makeText(getApplicationContext(), "Otp Sent Successfully", Toast.LENGTH_LONG).show();
				/*-----------------------login preference-----------------------*/
				Constant.loginPreferences = getSharedPreferences("registartion", MODE_PRIVATE);
				Constant.loginPrefsEditor = Constant.loginPreferences.edit();

				Constant.save =	Constant.loginPreferences.getBoolean("save", false);
				// finish() does not stop this method, so the new number is still committed to the
				// preferences after navigation starts.
				Constant.loginPrefsEditor.putBoolean("register", true);
				Constant.loginPrefsEditor.putString("MobileNo",edt_mobile.getText().toString());
				Constant.loginPrefsEditor.putString("Id", id);
				Constant.loginPrefsEditor.commit();
			} else if (status == null || status.equals("0")) {
				showFailedAlertBox("Not update");
			}
			else if (status.equals("3")) {
				showFailedAlertBox(msg);
			}
		}
	}
	class ResentOtp extends AsyncTask<Void, Void, Void> {
		String error;
		/**
		 * These fields shadow the activity's status, so this task's result never changes the field
		 * the other tasks share.
		 */
		String status = null;
		String url =null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL("https://backend.example/app/resendotp.php?id="+id+"&mobile="+encodeParam(edt_mobile.getText().toString())+"");
			try {
				JSONArray jarray = jsoNfromURL.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobjext = jarray.getJSONObject(i);
					status = jobjext.getString("status");
					System.out.println("status  login   " + status);
				}
			} catch (Exception e) {
			}
			finish();
			return null;
		}
		@Override
		protected void onPostExecute(Void args) {

			try {
				// A null status throws here and lands in the catch below, which shows the toast
				// instead of an alert.
				if (status.equals("1")) {

					rur_hourse.setVisibility(View.GONE);
					Intent intent = new Intent(Edit_Prifile.this.getApplicationContext(), Verification.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("id", id);
					intent.putExtra("Mobile",edt_mobile.getText().toString());
					intent.putExtra("otptext", "We've sent an OTP via sms to "+ edt_mobile.getText().toString() +", Please wait while we fetch it for you");
					startActivity(intent);
					finish();
					WebView weburl=new WebView(getApplicationContext());
					weburl.loadUrl(url);
					finish();
					Toast.makeText(getApplicationContext(), "Otp Sent Successfully", Toast.LENGTH_LONG).show();

				} else if (status.equals("0")) {
					showFailedAlertBox("Try Agian....");
				}
			}
			catch (NullPointerException e) {
				Toast.makeText(Edit_Prifile.this,"Wait.....",5).show();
			}
		}
	}
/***	*************   get information from url *************************/
	private class getinfo extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rur_hourse.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {

			JSONObject jsoNfromURL = JSONfunctions
					.getJSONfromURL("https://backend.example/app/user_details.php?id="+ Constant.id);
			try {
				JSONArray jarray = jsoNfromURL.getJSONArray("response");
				Log.d("Login json check", "" + jarray);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject joboject = jarray.getJSONObject(i);
					// The last entry's status and profile_image win; any parse failure leaves the
					// previous values in place.
					status = joboject.getString("status");
					profile_pics = joboject.getString("profile_image");
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				// The loader is hidden only when status is "1"; a null status or profile_pics
				// throws into the empty catch, and the spinner stays visible.
				if (status.equals("1")) {
					rur_hourse.setVisibility(View.GONE);
					// An empty image URL keeps the bundled avatar; any other value is loaded by
					// Picasso with the same circular crop.
					if(profile_pics.equals(""))
					{
						Picasso.with(getApplicationContext()).load(R.drawable.avtar)
						.transform(new CircleTransform())
						.into(profile_pic_editprofileImageView);
					}else{
						Picasso.with(getApplicationContext())
						.load(profile_pics)
						.transform(new CircleTransform())
						.into(profile_pic_editprofileImageView);
					}
					
				}
			} catch (Exception e) {

			}
		}
	}
	@Override
	public void onBackPressed() {
		// The superclass call finishes this screen, and it then opens the map screen with the same
		// extras as the back row.
		super.onBackPressed();
		Intent intent=new Intent(getApplicationContext(),GoogleMAp_Activity.class);
		intent.putExtra("Constant.bundle","100");
		intent.putExtra("name", edt_name.getText().toString());
		intent.putExtra("email", edt_email.getText().toString());
		intent.putExtra("mobile", edt_mobile.getText().toString());
		startActivity(intent);
		finish();
		return;
		
	}
}
