/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage and the Plus stand-in use. The signed-in person is the device's account of type
 * "com.google" in Android's AccountManager; with none, connect fails with SIGN_IN_REQUIRED.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Google sign-in. connect reports its outcome later, on the main thread.
 */
public class GoogleApiClient
{

	/** Account type of the signed-in Google person. */
	private static final String ACCOUNT_TYPE = "com.google";

	private static final int DISCONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mState = DISCONNECTED;

	private final Runnable mConnectResult = new Runnable()
	{
		@Override
		public void run()
		{
			if (mState != CONNECTING)
			{
				return;
			}
			if (AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE).length > 0)
			{
				mState = CONNECTED;
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks))
				{
					callbacks.onConnected(null);
				}
			}
			else
			{
				mState = DISCONNECTED;
				ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
				for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(mFailedListeners))
				{
					listener.onConnectionFailed(result);
				}
			}
		}
	};

	private GoogleApiClient(Builder builder)
	{
		mContext = builder.mContext;
		mCallbacks = builder.mCallbacks;
		mFailedListeners = builder.mFailedListeners;
	}

	/**
	 * Connects as the device's Google account: onConnected(null) when there is one, else
	 * onConnectionFailed with SIGN_IN_REQUIRED (resolved by adding an account). Nothing happens
	 * while connecting or connected.
	 */
	public void connect()
	{
		if (mState != DISCONNECTED)
		{
			return;
		}
		mState = CONNECTING;
		mHandler.post(mConnectResult);
	}

	public boolean isConnected()
	{
		return mState == CONNECTED;
	}

	public boolean isConnecting()
	{
		return mState == CONNECTING;
	}

	/**
	 * Ends the connection, or a connect that has not reported yet.
	 */
	public void disconnect()
	{
		mHandler.removeCallbacks(mConnectResult);
		mState = DISCONNECTED;
	}

	/**
	 * The context the client was built with (for the Plus stand-in's account look-up).
	 */
	public Context getContext()
	{
		return mContext;
	}

	/**
	 * Builds a GoogleApiClient. The APIs and scopes are accepted and not checked.
	 */
	public static class Builder
	{

		private final Context mContext;
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context)
		{
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(String api)
		{
			return this;
		}

		public Builder addScope(String scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}

	/**
	 * Told when the client is connected or its connection is suspended.
	 */
	public interface ConnectionCallbacks
	{

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/**
	 * Told when connect fails.
	 */
	public interface OnConnectionFailedListener
	{

		void onConnectionFailed(ConnectionResult result);
	}
}
