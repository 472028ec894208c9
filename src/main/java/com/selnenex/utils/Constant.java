package com.selnenex.utils;

import android.content.SharedPreferences;

/**
 * Values the screens share: the preference files and their editors, the signed-in user's id,
 * and the driver of the current ride. Screens assign the preferences before reading them.
 */
public class Constant
{

	/** The "registartion" file: the registered user's details under the "register" flag. */
	public static SharedPreferences register_preference;
	public static SharedPreferences.Editor register_preference_editor;
	public static boolean register;

	/** The "ban" file: whether the intro slides were seen. */
	public static SharedPreferences banner_preferene;
	public static SharedPreferences.Editor banner_preference_editor;
	public static boolean banner;

	/** The "cardprf" file: the driver of the booked ride. */
	public static SharedPreferences cartprefrence;
	public static SharedPreferences.Editor cartpreferenceeditor;

	/** The "registartion" file as Edit_Prifile opens it: the profile it shows and the values it edited. */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;

	/** Flag read from the "cardprf" file and Edit_Prifile's file. */
	public static boolean save;

	/** Editor of the Facebook session values; nothing assigns it, so it stays null. */
	public static SharedPreferences.Editor editor;

	/** The signed-in user's id; null until known. */
	public static String id;
	public static String facebook_id;
	public static String OTP_VERIFY;

	/** The current ride and its driver. */
	public static String Ride_id;
	public static String NAME;
	public static String MOBILE;
	public static String AUTONO;
}
