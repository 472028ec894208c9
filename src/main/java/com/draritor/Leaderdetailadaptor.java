/*
 * Turns a list of string maps into rows of the leder_row layout. Each row shows a 1-based rank
 * taken from its position, plus the name and download count read with the keys Leaderdetail.name
 * and Leaderdetail.no_of_download. The list is held by reference, so the row count follows
 * whatever the caller's list currently holds.
 */
package com.draritor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenex.R;
import com.ellefen.Leaderdetail;

import java.util.ArrayList;
import java.util.HashMap;

public class Leaderdetailadaptor  extends BaseAdapter{

	private Context context;
	 TextView rank,name,downloads,detail,rup;
     ProgressDialog mProgressDialog;
     ArrayList<HashMap<String,String>> productlistt;
	 HashMap<String, String> product;
	 HashMap<String, String> resultp;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Stores the caller's list itself, so later changes to it show up after a refresh.
	 */
	public Leaderdetailadaptor(Activity activity,ArrayList<HashMap<String, String>>  productlisttt) {
		this.context = activity;
		this.data=productlisttt;	
	}

	@Override
	public int getCount() {
		return  data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row map, and getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// convertView is ignored, so each call inflates a new row view.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View itemView= inflater.inflate(R.layout.leder_row, parent, false);
		// resultp is one field shared by all calls and is overwritten for each row drawn.
		resultp = data.get(position);
		if(data.get(position).equals(0)){
			itemView.setSelected(true);
		}

		
		rank = (TextView) itemView.findViewById(R.id.rank);
		name = (TextView) itemView.findViewById(R.id.name);
		downloads = (TextView) itemView.findViewById(R.id.downlode);
		

		// Rank is position plus one, so position 0 shows "1".
		rank.setText(String.valueOf(position+1));
		System.out.println(resultp.get(Leaderdetail.name));
		name.setText(resultp.get(Leaderdetail.name));
		downloads.setText(resultp.get(Leaderdetail.no_of_download));
		

		notifyDataSetChanged();

		return itemView;
	}

	
}
