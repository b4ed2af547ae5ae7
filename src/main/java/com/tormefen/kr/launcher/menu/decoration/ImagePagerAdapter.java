/*
 * Supplies detail images to a ViewPager. Each position gets its own inflated pager_view whose
 * first child shows the drawable at the same index of activity.imageDrawables.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tormefen.kr.launcher.R;

final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	private int count;
	private ContentDetailActivity activity;
	private View[] views = null;

	public ImagePagerAdapter(ContentDetailActivity activity) {
		this.activity = activity;
		// The page count is fixed from imageList at construction, so a changed list needs a new
		// adapter, and imageDrawables must hold that many entries.
		this.count = activity.imageList.size();
		views = new View[count];
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = activity.getLayoutInflater().inflate(R.layout.pager_view, null);
		views[position] = v;
		((ShakeImageView)((ViewGroup)v).getChildAt(0)).setImageDrawable((Drawable)activity.imageDrawables.get(position));
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so equality of view and key is
		// the whole test.
		return view.equals(object);
	}
}
