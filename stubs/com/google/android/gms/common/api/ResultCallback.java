/*
 * Plain stand-in for Google sign-in (Google Play services; no network): only the members
 * Loginpage calls.
 */
package com.google.android.gms.common.api;

/**
 * Receives the result of a PendingResult.
 */
public interface ResultCallback<R>
{

	void onResult(R result);
}
