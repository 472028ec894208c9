/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dialogs for connection errors.
 */
public class GooglePlayServicesUtil
{

	/**
	 * A dialog telling the user why Google sign-in failed, with an OK button. The request code
	 * is not used (no resolution screen is opened).
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		String message = errorCode == ConnectionResult.SIGN_IN_REQUIRED
				? "No Google account is set up on this device."
				: "Google sign-in is not available (error " + errorCode + ").";
		return new AlertDialog.Builder(activity)
				.setTitle("Google sign-in")
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
				.create();
	}
}
