/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage and the Plus stand-in use.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result handed to its callback later, on the main thread.
 */
public class PendingResult<R>
{

	private final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public void setResultCallback(final ResultCallback<R> callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onResult(mResult);
			}
		});
	}
}
