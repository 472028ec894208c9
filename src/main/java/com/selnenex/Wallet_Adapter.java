/*
 * Turns the top-up rows built by Wallet_Activity into list items. Each getView inflates a new
 * wallet_adapter row and fills three text views with the date, the top-up amount and the balance,
 * read through Wallet_Activity's static keys. Only context and data are assigned in this class.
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

public class Wallet_Adapter extends BaseAdapter {
	Context context;
	int position, bb;
	ArrayList<HashMap<String, String>> data;
	ArrayList<HashMap<String, String>> productlistt;
	ArrayList<HashMap<String, String>> productlisttt;
	HashMap<String, String> product;
	LayoutInflater inflater;
	double intial_quantity;
	LinearLayout red;
	public static HashMap<String, String> resultp = new HashMap<String, String>();

	ImageView image, plus, minus;
	 TextView dateText,recharge,balanceText,Current_bal,date;
	Animation animation;
	String getquntituy;
	ProgressDialog mProgressDialog;
	SharedPreferences sPrefs;
	SharedPreferences.Editor sEdit;
	
	String id;

	public Wallet_Adapter(Context context,
			ArrayList<HashMap<String, String>> productlisttt) {
		this.context = context;
		// Keeps a reference to the caller's list, so getCount follows any later clear or add on
		// it.
		this.data = productlisttt;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position rather than the row map, and every item id is 0.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are not recycled: each call inflates a new row and ignores convertView.
		View itemView = inflater.inflate(R.layout.wallet_adapter, parent, false);

		// The static resultp ends up holding the most recently bound row.
		resultp = data.get(position);
		if (position == 0) {
			itemView.setSelected(true);
		}

		dateText = (TextView) itemView.findViewById(R.id.textView1);
		recharge = (TextView) itemView.findViewById(R.id.textView2);
		balanceText = (TextView) itemView.findViewById(R.id.textView3);
		dateText.setText(resultp.get(Wallet_Activity.WALLET_DATE));
		// Values get a "Rs. " prefix; a missing key shows as "Rs. null".
		recharge.setText("Rs. "+resultp.get(Wallet_Activity.WALLET_RECHARGE));
		balanceText.setText("Rs. "+resultp.get(Wallet_Activity.WALLET_BALANCE));
		
		
		return itemView;
	}
}
