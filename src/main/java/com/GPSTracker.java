package com;

import android.content.Context;

import com.gps.GPSService;

/**
 * The location helper under the name the home screen uses; see GPSService.
 */
public class GPSTracker extends GPSService
{

	public GPSTracker(Context context)
	{
		super(context);
	}
}
