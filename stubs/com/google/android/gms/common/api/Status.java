/*
 * Plain stand-in for Google sign-in (Google Play services; no network): the result type
 * Loginpage names; it has no members.
 */
package com.google.android.gms.common.api;

/**
 * The outcome of a Google sign-in call that has no other result.
 */
public class Status
{
}
