/*
 * Binds a list of per-ride maps, keyed by Ride_History_date's constants, to ridehistory_row views,
 * reusing recycled rows.
 */
package com;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per ride of Ride_History_date's list: its date, ride id and total price.
 */
public class RideHistory_Adapter extends BaseAdapter
{
	Activity activity;
	/**
	 * The reference is kept as given, so later changes to this list show after
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> data;

	public RideHistory_Adapter(Activity activity, ArrayList<HashMap<String, String>> data)
	{
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			// Inflated only when no recycled row is offered; passing false applies parent's layout
			// params without attaching the row.
			row = activity.getLayoutInflater().inflate(R.layout.ridehistory_row, parent, false);
		}
		// A key missing from the map shows as "null" after the "Ride Id: " or "Total: " label,
		// because string concatenation turns the null into that text.
		HashMap<String, String> ride = data.get(position);
		((TextView) row.findViewById(R.id.date)).setText(ride.get(Ride_History_date.DATE));
		((TextView) row.findViewById(R.id.ride_id)).setText("Ride Id: " + ride.get(Ride_History_date.RIDE_ID));
		((TextView) row.findViewById(R.id.total_price)).setText("Total: " + ride.get(Ride_History_date.TOTAL_PRICE));
		return row;
	}
}
