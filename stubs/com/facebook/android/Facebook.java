/*
 * Plain stand-in for the Facebook login SDK (no network): only the members Loginpage calls. The
 * signed-in person is the device's account of type "com.facebook.auth.login" in Android's
 * AccountManager; with no such account, authorize takes the cancel path.
 */
package com.facebook.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A Facebook session for one app id.
 */
public class Facebook
{

	/** Account type of the signed-in Facebook person. */
	static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	private final String mAppId;
	private Context mContext;
	private String mAccessToken;

	public Facebook(String appId)
	{
		mAppId = appId;
	}

	/**
	 * True after authorize found the signed-in account.
	 */
	public boolean isSessionValid()
	{
		return mAccessToken != null;
	}

	/**
	 * Signs in as the device's Facebook account: listener.onComplete with the session values when
	 * there is one, else listener.onCancel. The permissions are not checked.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		mContext = activity.getApplicationContext();
		Account account = account(mContext);
		if (account == null)
		{
			mAccessToken = null;
			listener.onCancel();
			return;
		}
		mAccessToken = mAppId + "|" + userId(account);
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	/**
	 * Nothing to finish: authorize completes without opening another screen.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	/** The context authorize was called with, null before it. */
	Context getContext()
	{
		return mContext;
	}

	/** The device's Facebook account, or null. */
	static Account account(Context context)
	{
		if (context == null)
		{
			return null;
		}
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length > 0 ? accounts[0] : null;
	}

	/** A stable numeric id made from the account name. */
	static String userId(Account account)
	{
		long bits = UUID.nameUUIDFromBytes(account.name.getBytes(Charset.forName("UTF-8")))
				.getMostSignificantBits();
		return String.valueOf(bits & Long.MAX_VALUE);
	}

	/**
	 * Receives the outcome of authorize.
	 */
	public interface DialogListener
	{

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
