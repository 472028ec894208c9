/*
 * Plain stand-in for Google+ sign-in (Google Play services; no network): only the members
 * Loginpage calls. A person is built from the device's Google account; it has no photo and no
 * profile page.
 */
package com.google.android.gms.plus.model.people;

/**
 * The signed-in Google person.
 */
public class Person
{

	private final String mDisplayName;
	private final Image mImage = new Image();

	/**
	 * A person for the account with the e-mail accountName; the display name is the part before
	 * the "@".
	 */
	public Person(String accountName)
	{
		int at = accountName.indexOf('@');
		mDisplayName = at > 0 ? accountName.substring(0, at) : accountName;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public Image getImage()
	{
		return mImage;
	}

	/**
	 * The profile page: none, so "".
	 */
	public String getUrl()
	{
		return "";
	}

	/**
	 * The person's photo: none, so its URL is "".
	 */
	public static class Image
	{

		public String getUrl()
		{
			return "";
		}
	}
}
