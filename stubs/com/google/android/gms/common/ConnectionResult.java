/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage and the other stand-ins use. A failed connection here never has a resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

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
	 * Always false: the stand-in has no screen that could fix the failure.
	 */
	public boolean hasResolution()
	{
		return false;
	}

	/**
	 * There is no resolution to start, so this always throws.
	 */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException
	{
		throw new IntentSender.SendIntentException("No resolution for error " + mErrorCode);
	}
}
