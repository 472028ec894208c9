/*
 * Turns a list of string maps into notification rows. Each row shows the map's TITLE text, a fixed
 * time text and an image that Picasso loads from the IMAGE value. The constructor keeps a
 * reference to the caller's list rather than a copy of it, so every count and row is read from
 * that list.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Notification_Adapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	LinearLayout red;

	ImageView image, plus, minus;
	TextView time, title;

	int position;

	HashMap<String, String> product;
	/**
	 * Static, so every adapter instance shares it, and it holds the map of the row drawn most
	 * recently.
	 */
	public static HashMap<String, String> resultp = new HashMap<String, String>();

	SharedPreferences sPrefs;
	SharedPreferences.Editor sEdit;

	ProgressDialog mProgressDialog;
	// Total Quantity ,Intial Instock
	String getquntituy;
	double intial_quantity;

	ArrayList<HashMap<String, String>> productlistt;

	String id;
	int bb;
	Animation animation;
	ArrayList<HashMap<String, String>> data;
	ArrayList<HashMap<String, String>> productlisttt;

	// Constructor
	public Notification_Adapter(Context context, ArrayList<HashMap<String, String>> productlisttt) {
		this.context = context;

		this.data = productlisttt;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, and getItemId returns 0 for every
		// row, so neither gives callers the row data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call; convertView is never reused.
		View itemView = inflater.inflate(R.layout.notification_adapter, parent,
				false);

		
		
		resultp = data.get(position);

		if (position == 0) {
			itemView.setSelected(true);
		}

		image = (ImageView) itemView.findViewById(R.id.imageView1);
		title = (TextView) itemView.findViewById(R.id.title);
		time = (TextView) itemView.findViewById(R.id.time);

		title.setText(resultp.get(Notification_List.TITLE));
		time.setText("12:30 to 2:30 pm");

		

		
		// Spaces become %20 before loading; for example, "a b.png" loads as "a%20b.png". An empty
		// string shows the launcher icon instead.
		String imageUrl = data.get(position).get(Notification_List.IMAGE)
				.replaceAll(" ", "%20");
		if (imageUrl.equals("")) {
			Picasso.with(context).load(R.drawable.ic_launcher).into(image);
		} else {
			image.setVisibility(View.VISIBLE);
			Picasso.with(context).load(imageUrl).into(image);
		}

		
		
		
		return itemView;

	}

}
