/*
 * Plain stand-in for Google sign-in (Google Play services; no network): the "Sign in with
 * Google" button, a plain Button usable in layouts.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Google sign-in button. Without a text from the layout it reads "Sign in with Google".
 */
public class SignInButton extends Button
{

	public SignInButton(Context context)
	{
		this(context, null);
	}

	public SignInButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (getText() == null || getText().length() == 0)
		{
			setText("Sign in with Google");
		}
	}
}
