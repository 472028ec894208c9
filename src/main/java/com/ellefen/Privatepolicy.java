/*
 * Shows the privacy policy page in a WebView inside an activity whose action bar is hidden. The
 * page loads once in onCreate, and only if the connectivity check passes; when offline, an alert
 * is shown and the WebView stays empty with no retry. Tapping the back text plays the anim_alpha
 * animation and closes the activity.
 */
package com.ellefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnenex.JSONfunctions;
import com.selnenex.R;
import com.selnenex.network.ConnectionDetector;

public class Privatepolicy extends Activity{
	
	TextView txttream,textback;
	ConnectionDetector cd;
	WebView page;
	String privacy;
	boolean doubleBackToExitPressedOnce = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatepolicy);
		ActionBar actionbar = getActionBar();
		// getActionBar returns null under a theme without an action bar, so this activity needs
		// such a theme or hide() throws.
		actionbar.hide();
		textback=(TextView)findViewById(R.id.textback);
		cd = new ConnectionDetector(getApplicationContext());
		page = (WebView) findViewById(R.id.webView1);
		
		
		page.setBackgroundColor(Color.TRANSPARENT); 
		  page.setHorizontalScrollBarEnabled(false);
		  page.setVerticalScrollBarEnabled(false);
		
		textback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);
				textback.startAnimation(anim);
				finish();
				
			}
		});
		txttream=(TextView)findViewById(R.id.txttream);
		
		boolean IsConnectionAvailable = cd.isConnectingToInternet();
		if (IsConnectionAvailable == false)
		{
			showFailedAlertBox("Please Check  Your Internet Connection");
		}
		else
		{
			 // The address passes through JSONfunctions.backendUrl before loading, and the WebView
			 // fetches it asynchronously.
			 page.loadUrl(JSONfunctions.backendUrl("https://app.example/dhanno/appcontent/privacypolicy.php"));
		}
		
		
	
	}
	@Override
	  public void onBackPressed() {
	  super.onBackPressed();
	  finish();
	 }
	/**
	 * One-button alert on this activity whose button only dismisses it.
	 */
	private void showFailedAlertBox(String aMsg)
	   {
			new AlertDialog.Builder(this)
			  .setMessage(aMsg)
					.setPositiveButton(android.R.string.yes,
					 new DialogInterface.OnClickListener()
					 {
				 public void onClick(DialogInterface dialog, int which)
				 {
					 dialog.cancel();
				 }
		     })
			.show();
	   }
	
	

}
