/*
 * Turns a list of string maps into rows of the history_row layout. Each row shows driver id,
 * destination, origin and detail with text labels, plus the amount, read with the key constants on
 * History. The list is kept by reference from the constructor, so the row count follows the
 * caller's list.
 */
package com.draritor;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenex.R;
import com.ellefen.History;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListAdapter extends BaseAdapter{

	private Context context;
	 TextView id,to,from,detail,rup;
     ProgressDialog mProgressDialog;
     ArrayList<HashMap<String,String>> productlistt;
	 HashMap<String, String> product;
	 HashMap<String, String> resultp;
	ArrayList<HashMap<String, String>> data;
	/**
	 * The context must be able to supply the layout inflater service that getView uses.
	 */
	public ProductListAdapter(Context context,ArrayList<HashMap<String, String>>  productlist2) {
		this.context = context;
	
		this.data= productlist2;	
	}

	@Override
	public int getCount() {
		return  data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the map, and getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// convertView is ignored, so every call inflates a new row.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View itemView= inflater.inflate(R.layout.history_row, parent, false);
		resultp = data.get(position);
		if(data.get(position).equals(0)){
			itemView.setSelected(true);
		}

		
		id = (TextView) itemView.findViewById(R.id.id);
		to = (TextView) itemView.findViewById(R.id.to);
		from = (TextView) itemView.findViewById(R.id.from);
		detail = (TextView) itemView.findViewById(R.id.detail);
		rup = (TextView) itemView.findViewById(R.id.rutxt);
		
	
		// A missing key gives null, and the concatenation then shows "Id :null". The amount alone
		// has no label prefix.
		id.setText("Id :"+resultp.get(History.driver_id));
		to.setText("To :"+resultp.get(History.to));
		from.setText("From :"+resultp.get(History.from));
		detail.setText("Detail :"+resultp.get(History.detail));
		rup.setText(resultp.get(History.rupees));

		notifyDataSetChanged();

		return itemView;
	}

	
}
