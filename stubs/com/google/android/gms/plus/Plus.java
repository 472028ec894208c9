/*
 * Plain stand-in for Google+ sign-in (Google Play services; no network): only the members
 * Loginpage calls. The person is the device's account of type "com.google" in Android's
 * AccountManager (its name is the e-mail); with none there is no current person.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

/**
 * Entry points of the Plus API.
 */
public final class Plus
{

	/** Account type of the signed-in Google person. */
	private static final String ACCOUNT_TYPE = "com.google";

	/** The Plus API, for GoogleApiClient.Builder.addApi. */
	public static final String API = "Plus.API";

	/** The sign-in scope, for GoogleApiClient.Builder.addScope. */
	public static final String SCOPE_PLUS_LOGIN = "plus.login";

	public static final People PeopleApi = new People();

	public static final Accounts AccountApi = new Accounts();

	private Plus()
	{
	}

	/** The device's Google account, or null. */
	private static Account account(GoogleApiClient client)
	{
		Context context = client != null ? client.getContext() : null;
		if (context == null)
		{
			return null;
		}
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length > 0 ? accounts[0] : null;
	}

	/**
	 * People of the signed-in account.
	 */
	public static final class People
	{

		private People()
		{
		}

		/**
		 * The person of the device's Google account, or null when there is none.
		 */
		public Person getCurrentPerson(GoogleApiClient client)
		{
			Account account = account(client);
			return account != null ? new Person(account.name) : null;
		}
	}

	/**
	 * The signed-in account.
	 */
	public static final class Accounts
	{

		private Accounts()
		{
		}

		/**
		 * The e-mail of the device's Google account, or null when there is none.
		 */
		public String getAccountName(GoogleApiClient client)
		{
			Account account = account(client);
			return account != null ? account.name : null;
		}

		/**
		 * Nothing to clear: the account is the device's.
		 */
		public void clearDefaultAccount(GoogleApiClient client)
		{
		}

		/**
		 * Disconnects the client; the result is a plain Status.
		 */
		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client)
		{
			client.disconnect();
			return new PendingResult<Status>(new Status());
		}
	}
}
