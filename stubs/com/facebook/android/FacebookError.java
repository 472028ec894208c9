/*
 * Plain stand-in for the Facebook login SDK (no network): only the members the app and the
 * other stand-ins use.
 */
package com.facebook.android;

/**
 * An error reported by the Facebook stand-in.
 */
public class FacebookError extends RuntimeException
{

	public FacebookError(String message)
	{
		super(message);
	}
}
