/*
 * Plain stand-in for the Facebook login SDK (no network): only the members Loginpage calls. The
 * profile "me" is built from the device's account of type "com.facebook.auth.login" in Android's
 * AccountManager.
 */
package com.facebook.android;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers profile requests of a Facebook session; the listener is called later on the main
 * thread.
 */
public class AsyncFacebookRunner
{

	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook)
	{
		mFacebook = facebook;
	}

	/**
	 * Only "me" is known: its answer is {"id": a stable id from the account name, "name": the
	 * account name}. Without a valid session or account, or for another path, the listener gets
	 * onFacebookError.
	 */
	public void request(final String graphPath, final RequestListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Account account = mFacebook.isSessionValid() ? Facebook.account(mFacebook.getContext()) : null;
				if (account == null || !"me".equals(graphPath))
				{
					listener.onFacebookError(new FacebookError("No signed-in account for " + graphPath), null);
					return;
				}
				try
				{
					JSONObject me = new JSONObject();
					me.put("id", Facebook.userId(account));
					me.put("name", account.name);
					listener.onComplete(me.toString(), null);
				}
				catch (JSONException e)
				{
					listener.onFacebookError(new FacebookError(e.getMessage()), null);
				}
			}
		});
	}

	/**
	 * Receives the answer of request.
	 */
	public interface RequestListener
	{

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
