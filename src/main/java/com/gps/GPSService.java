package com.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * The device's location from Android's LocationManager (GPS or network provider) and its address
 * from the Geocoder. Call getLocation first; closeGPS stops the updates it asked for.
 */
public class GPSService
{

	/** Minimum time (ms) and distance (m) between location updates. */
	private static final long MIN_TIME = 60000;
	private static final float MIN_DISTANCE = 10;

	private static final String[] PROVIDERS =
	{
		LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
	};

	/** True once getLocation has found a location. */
	public boolean isLocationAvailable = false;

	private Context mContext;
	private LocationManager mLocationManager;
	private Location mLocation;

	/** Keeps mLocation up to date while updates are requested. */
	private final LocationListener mListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			if (location != null)
			{
				mLocation = location;
				isLocationAvailable = true;
			}
		}
	};

	public GPSService(Context context)
	{
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Reads the last known location of the GPS provider, else of the network provider, and asks
	 * each enabled provider for updates. Returns the location, or null when none is known (also
	 * when the location permission is missing).
	 */
	public Location getLocation()
	{
		if (mLocationManager == null)
		{
			return mLocation;
		}
		Location found = null;
		for (String provider : PROVIDERS)
		{
			try
			{
				if (!mLocationManager.isProviderEnabled(provider))
				{
					continue;
				}
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mListener,
						Looper.getMainLooper());
				Location last = mLocationManager.getLastKnownLocation(provider);
				if (found == null)
				{
					found = last;
				}
			}
			catch (SecurityException e)
			{
				// no location permission
			}
			catch (IllegalArgumentException e)
			{
				// provider not on this device
			}
		}
		if (found != null)
		{
			mLocation = found;
		}
		isLocationAvailable = mLocation != null;
		return mLocation;
	}

	/**
	 * Latitude of the location, 0 when none is known.
	 */
	public double getLatitude()
	{
		return mLocation != null ? mLocation.getLatitude() : 0;
	}

	/**
	 * Longitude of the location, 0 when none is known.
	 */
	public double getLongitude()
	{
		return mLocation != null ? mLocation.getLongitude() : 0;
	}

	/**
	 * The address of the location from the Geocoder, its lines joined with ", ". When the Geocoder
	 * finds none, the coordinates; when no location is known, "Location not available".
	 */
	public String getLocationAddress()
	{
		if (mLocation == null)
		{
			return "Location not available";
		}
		try
		{
			if (Geocoder.isPresent())
			{
				Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
				List<Address> addresses = geocoder.getFromLocation(getLatitude(), getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty())
				{
					Address address = addresses.get(0);
					StringBuilder text = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
					{
						String line = address.getAddressLine(i);
						if (line != null && line.length() > 0)
						{
							if (text.length() > 0)
							{
								text.append(", ");
							}
							text.append(line);
						}
					}
					if (text.length() > 0)
					{
						return text.toString();
					}
				}
			}
		}
		catch (Exception e)
		{
			// no Geocoder service or no network: fall back to the coordinates
		}
		return String.format(Locale.US, "%.5f, %.5f", getLatitude(), getLongitude());
	}

	/**
	 * Stops the location updates asked for by getLocation.
	 */
	public void closeGPS()
	{
		if (mLocationManager != null)
		{
			try
			{
				mLocationManager.removeUpdates(mListener);
			}
			catch (SecurityException e)
			{
				// no location permission
			}
		}
	}
}
