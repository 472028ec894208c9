/*
 * Shows wallet history rows in a list. Each entry is a map read under the Wallet_Activity key
 * constants for date, recharge amount and balance. getView inflates a new row each time and points
 * the static resultp at that row's map before filling three text views.
 */
package com.selnenex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Expense_History_Adapter extends BaseAdapter
{
	/**
	 * Static and reassigned on each getView, so every instance shares it and it holds the map of
	 * the row drawn last.
	 */
	public static HashMap<String, String> resultp = new HashMap<String, String>();
	Context context;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> product;
	ArrayList<HashMap<String, String>> productlistt;
	ArrayList<HashMap<String, String>> productlisttt;
	SharedPreferences.Editor sEdit;
	SharedPreferences sPrefs;
	LayoutInflater inflater;
	TextView date,dateText,recharge,balanceText,Current_bal;
	ImageView minus, plus,image;
	Animation animation;
	double intial_quantity;
	int bb, position;
	LinearLayout red;
	String id;
	String getquntituy;

	public Expense_History_Adapter(Context context, ArrayList<HashMap<String, String>> value)
	{
		this.context = context;
		this.data = value;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position index, not the row map; callers must read data themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates a new row on every call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.wallet_adapter, parent, false);
		resultp = data.get(position);
		// Marks the first row, normally the newest entry, as selected.
		if (position == 0)
		{
			itemView.setSelected(true);
		}
		
		dateText=(TextView) itemView.findViewById(R.id.textView1);
		recharge=(TextView) itemView.findViewById(R.id.textView2);
		balanceText=(TextView) itemView.findViewById(R.id.textView3);
		
		// A missing amount shows as "Rs. null", because Java string concatenation turns null into
		// "null". A missing date shows as empty text.
		dateText.setText(this.resultp.get(Wallet_Activity.Expence_DATE));
		recharge.setText("Rs. "+this.resultp.get(Wallet_Activity.Expence_RECHARGE));
		balanceText.setText("Rs. "+this.resultp.get(Wallet_Activity.Expence_BALANCE));

		return itemView;
	}

}
