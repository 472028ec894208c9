/*
 * Plain stand-in for the Facebook login SDK (no network): only the members Loginpage uses (the
 * type of DialogListener.onError; the stand-in never reports one).
 */
package com.facebook.android;

/**
 * An error of the sign-in dialog.
 */
public class DialogError extends Exception
{
}
