/*
 * Feeds a three-page ViewPager with full-screen guide images, and the last page leads on to the
 * main screen. instantiateItem builds one ImageView per page with a bitmap loaded from a drawable
 * resource. destroyItem removes that view and recycles its bitmap to free the memory. The activity
 * is held through a WeakReference so the adapter does not keep a finished activity alive.
 */
package com.evrara.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrara.ActivityContext;
import com.evrara.GuideActivity;
import com.evrara.MainFragment;
import com.evrara.R;
import com.evrara.utils.ImageLoaderOptions;
import com.evrara.utils.UserPreferencesUtil;

import java.lang.ref.WeakReference;

public class GuideViewPagerAdapter extends PagerAdapter {
	private final WeakReference<GuideActivity> ref;

	public GuideViewPagerAdapter(GuideActivity activity) {
		ref = new WeakReference<GuideActivity>(activity);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) object;
		((ViewPager) container).removeView(imageView);
		Drawable drawable = imageView.getDrawable();
		// The image is detached before recycling so the view never draws a recycled bitmap.
		imageView.setImageBitmap(null);

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bitmap;
			// Recycling is skipped when there is no bitmap or when it has already been recycled.
			if (bd != null && (bitmap = bd.getBitmap()) != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgPage = new ImageView(ActivityContext.getAppContext());
		imgPage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Positions outside 0 to 2 fall back to the first image.
		int sourceId = R.drawable.start01;
		switch (position) {
		case 0:
			sourceId = R.drawable.start01;
			break;
		case 1:
			sourceId = R.drawable.start02;
			break;
		case 2:
			sourceId = R.drawable.start03;
			break;

		default:
			break;
		}
		imgPage.setImageBitmap(ImageLoaderOptions.loadFromResource(sourceId));
		if (position == 2) {
			imgPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// If the activity has already been collected, the tap does nothing. Otherwise
					// the tap opens MainFragment, clears the first-run flag in user preferences
					// and finishes the guide.
					GuideActivity activity = ref.get();
					if (activity != null) {
						intent.setClass(activity, MainFragment.class);
						activity.startActivity(intent);
						UserPreferencesUtil.setUserFirst(false);
						activity.finish();
					}
				}
			});
		}
		((ViewPager) container).addView(imgPage, 0);
		return imgPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == (ImageView) object);
	}
}
