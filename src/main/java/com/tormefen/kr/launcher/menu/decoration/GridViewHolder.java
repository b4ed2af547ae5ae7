/*
 * Caches the child views of one grid cell so ContentGridAdapter can rebind a recycled cell without
 * lookups; both constructors ignore the activity.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
    public ShakeImageView imageView;
    public ShakeImageView bgImageView;
    public View flagView;
    public View selectedMark;
    public TextView titleView;
    public ImageView badgeView;
	@SuppressWarnings("rawtypes")
	private GridViewHolder(ContentActivity activity) {}

	@SuppressWarnings("rawtypes")
	GridViewHolder(ContentActivity activity, byte b) {
		this(activity);
	}
}
