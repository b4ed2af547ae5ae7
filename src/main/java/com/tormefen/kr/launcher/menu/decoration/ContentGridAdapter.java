/*
 * Fills a grid with three kinds of cells from a ContentActivity's shared state: downloaded
 * contents first, then built-in themes, then one final add tile. getCount sizes the grid from
 * contentsList, themeCount and the extra tile, and getView picks the kind of cell by comparing the
 * position with those bounds. Cells are recycled through a GridViewHolder kept as the view's tag,
 * so each branch sets the image, scale type and marks it needs itself.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kr.launcher.BitmapContentDrawable;
import com.tormefen.kr.launcher.R;

final class ContentGridAdapter extends BaseAdapter {
	@SuppressWarnings("rawtypes")
	private ContentActivity activity;
	private LayoutInflater inflater = null;

	@SuppressWarnings("rawtypes")
	public ContentGridAdapter(ContentActivity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null contentsList means nothing is loaded yet, so the grid is empty. With 5 contents and
	 * themeCount 3 the count is 9: positions 0–4 are contents, 5–7 are themes and 8 is the add
	 * tile.
	 */
	public int getCount() {
		if (activity.contentsList == null)
			return 0;

		return activity.contentsList.size() + activity.themeCount + 1;
	}

	public Object getItem(int position) {
		return activity.contentsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		// Child views are looked up only for a new cell, and the holder keeps them so recycled
		// cells skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.content_grid_item, null);

			holder = new GridViewHolder(activity, (byte) 0);
			holder.imageView = (ShakeImageView) convertView.findViewById(R.id.imageView);
			holder.bgImageView = (ShakeImageView) convertView.findViewById(R.id.bgImageView);
			holder.bgImageView.setBackgroundResource(R.drawable.snapshot_bg);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.badgeImageView);
            holder.selectedMark = convertView.findViewById(R.id.selected_mark);
            holder.flagView = convertView.findViewById(R.id.notice_flag);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// Positions past the contents are themes or the add tile; the old image is cleared because
		// a recycled cell may still show a content bitmap.
		if (position >= activity.contentsList.size()) {
			holder.imageView.setImageDrawable(null);

			// The last position is the add tile: a centered plus icon on grey with the default
			// title, and no badge or selected mark.
			if (position == getCount() - 1) {
				holder.imageView.setImageResource(R.drawable.themes_plus);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
				holder.imageView.setBackgroundColor(Color.parseColor("#cecece"));
				holder.titleView.setText(activity.getString(R.string.theme_add_snapshot_title_default));
				holder.badgeView.setVisibility(View.INVISIBLE);
				holder.selectedMark.setVisibility(View.INVISIBLE);
			} else {
				// Theme cells index themeList from zero after the contents, so position 6 with 5
				// contents reads theme 1; themeList must hold at least themeCount entries.
				int themeIndex = position - activity.contentsList.size();
				holder.titleView.setVisibility(View.VISIBLE);
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.imageView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bit = BitmapFactory.decodeResource(activity.getResources(), ((ThemeInfo) activity.themeList.get(themeIndex)).imageResId);
				holder.imageView.setImageBitmap(bit);
				holder.selectedMark.setVisibility(View.INVISIBLE);
				String value = ((ThemeInfo) activity.themeList.get(themeIndex)).themeName;
                holder.titleView.setText(value);
			}
		} else {
			// The bitmap comes from thumbnails and the title from titles, both at this position,
			// so both must be filled for every content index.
			ShakeContents o = (ShakeContents) activity.contentsList.get(position);
			BitmapContentDrawable drawable = (BitmapContentDrawable) activity.thumbnails.get(position);
			Bitmap bitmap = drawable.getContentBitmap();
			holder.imageView.setImageBitmap(bitmap);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.titleView.setText((CharSequence) activity.titles.get(Integer.valueOf(position)));
            holder.badgeView.setVisibility(View.INVISIBLE);
            View div = holder.selectedMark;
            String mid = o.getMid();
            o.getIsDefault();
            
			Log.v("ID-XXXX", "mid:" + mid + ", 0:" + ContentActivity.selectedMids[0] + ", 1:" + ContentActivity.selectedMids[1] + ", 2:" + ContentActivity.selectedMids[2]);
			
			// A content is marked as in use when its mid equals any of the three slots of
			// selectedMids. GridItemClickListener later reads this mark's visibility.
			if (mid.equals(ContentActivity.selectedMids[0]) || mid.equals(ContentActivity.selectedMids[1]) || mid.equals(ContentActivity.selectedMids[2])) {
				div.setBackgroundResource(R.drawable.select_themes_select);
				div.setVisibility(View.VISIBLE);				
			} else {
				div.setVisibility(View.GONE);
			}
            
            View flag = holder.flagView;
            holder.selectedMark.getVisibility();
            o.getMid();
            flag.setVisibility(View.GONE);
		}

		return convertView;
	}
}
