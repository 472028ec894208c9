/*
 * Pages an intro slider, inflating slider_item once per page and showing the image resource at
 * that position. When page index 3 is built, a Handler waits two seconds and then opens
 * SplashActivity. It also records in the banner preferences that the slides were seen and finishes
 * the host. The context must be an Activity, because it is cast to one.
 */
package com.selnenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnenex.utils.Constant;

/**
 * Intro slider, one image resource per page from images.
 */
public class ViewPager_Adapter extends PagerAdapter {
	// Declare Variables
	Context context;
	/**
	 * Drawable resource ids; getCount is their length, so an empty array gives no pages.
	 */
	int[] images;
	LayoutInflater inflater;

	public ViewPager_Adapter(Context context, int[] images) {
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated root, so this cast assumes slider_item's root is a
		// RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.slider_item, container, false);
		final ImageView image = (ImageView) itemView.findViewById(R.id.imageView1);
		image.setImageResource(images[position]);
		container.addView(itemView);
		// Index 3 is the fourth page. With the ViewPager's default offscreen limit of one it is
		// built when page 2 is reached, so the timer can start before the page shows.
		if (position == 3) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Once the intro is left (or this ran for a rebuilt page 3) nothing more is opened.
					if (((Activity) context).isFinishing())
						return;
					Intent in = new Intent(context, SplashActivity.class);
					context.startActivity(in);
					// Constant.banner_preference_editor must already be set by the host, or this
					// throws.
					Constant.banner_preference_editor.putBoolean("slide", true);
					Constant.banner_preference_editor.putString("banner","banner");
					Constant.banner_preference_editor.commit();
					((Activity) context).finish();

				}
			}, 2000);
		}
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added, so the container does not keep pages that
		// were scrolled away.
		container.removeView((RelativeLayout) object);

	}
}
