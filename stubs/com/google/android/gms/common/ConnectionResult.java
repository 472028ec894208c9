/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage and the other stand-ins use. SIGN_IN_REQUIRED is resolved by adding an account.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/**
 * Why GoogleApiClient.connect failed.
 */
public class ConnectionResult
{

	/** No Google account on the device. */
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;

	public ConnectionResult(int errorCode)
	{
		mErrorCode = errorCode;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	/**
	 * True for SIGN_IN_REQUIRED: the user can add a Google account on the device.
	 */
	public boolean hasResolution()
	{
		return mErrorCode == SIGN_IN_REQUIRED;
	}

	/**
	 * Opens the device's screen for adding a Google account; without a resolution it throws.
	 */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException
	{
		if (!hasResolution())
		{
			throw new IntentSender.SendIntentException("No resolution for error " + mErrorCode);
		}
		activity.startActivityForResult(new Intent(Settings.ACTION_ADD_ACCOUNT)
				.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.google" }), requestCode);
	}
}
