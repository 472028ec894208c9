package com.selnenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnenex.network.ConnectionDetector;

/**
 * Small helpers: screen size, the connection check and the OK dialog.
 */
public class Utils
{

	/** Dialog type of ShowDialog for "no internet connection". */
	private static final int NO_CONNECTION = 1;

	/**
	 * Width of the screen in pixels.
	 */
	public static int getDeviceWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Height of the screen in pixels.
	 */
	public static int getDeviceHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		return new ConnectionDetector(context).isConnectingToInternet();
	}

	/**
	 * Shows aMsg in a dialog with an OK button. Type 1 is the no-connection dialog: it has a title
	 * saying so, and a default message when aMsg is empty.
	 */
	public static void ShowDialog(int type, Activity activity, String aMsg)
	{
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (type == NO_CONNECTION)
		{
			builder.setTitle("No Internet Connection");
			if (aMsg == null || aMsg.trim().length() == 0)
			{
				aMsg = "Please check your internet connection.";
			}
		}
		builder.setMessage(aMsg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
