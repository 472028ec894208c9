/*
 * Draws each drawer row from an ObjectDrawerItem array, inflating a new row view on every call.
 * Row 1 also shows DrawerActivity.wallet in a font loaded from assets. The wallet TextView of the
 * most recently drawn row is exposed through a static field.
 */
package com.selnenex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {

	Context mContext;
	int layoutResourceId;
	ObjectDrawerItem data[] = null;
	Typeface face;
	/**
	 * Overwritten by every getView call, so it holds the wallet view of the last row drawn, not
	 * necessarily row 1.
	 */
	public static TextView walet;
	public DrawerItemCustomAdapter(Context mContext, int layoutResourceId,ObjectDrawerItem[] data) {

		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast requires the context passed in to be an Activity, or it throws
		// ClassCastException.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		
		// convertView is ignored, so each call creates a fresh view.
		View listItem = inflater.inflate(layoutResourceId, parent, false);
		
		RelativeLayout layout=(RelativeLayout) listItem.findViewById(R.id.line);
		ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
		TextView Name = (TextView) listItem.findViewById(R.id.textViewName);
		walet=(TextView) listItem.findViewById(R.id.walet);
		ObjectDrawerItem item = data[position];

		try
		{
			
		// If DrawerActivity.wallet is null, equals throws, the catch swallows it, and this row's
		// icon and name are left as inflated.
		if(position==1)
		{
			// the wallet row shows the balance in the rupee font
			if(DrawerActivity.wallet.equals(""))
			{
				// The font is loaded from assets on every draw of this row.
				face = Typeface.createFromAsset(mContext.getAssets(), "Rupee.ttf");
				walet.setTypeface(face);
				walet.setText("` 0");
		
				ViewGroup.LayoutParams params = walet .getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				walet.setLayoutParams(params);
			}
				else
				{
				face = Typeface.createFromAsset(mContext.getAssets(), "Rupee.ttf");
				walet.setTypeface(face);
				walet.setText("` "+DrawerActivity.wallet);
				
				ViewGroup.LayoutParams params=walet.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				walet.setLayoutParams(params);
				}
		
		}
	
			
		
		imageViewIcon.setImageResource(item.icon);
		Name.setText(item.name);

		
		}
		catch (Exception e)
		{
		}

		return listItem;
	}
}
