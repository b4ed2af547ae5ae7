/*
 * Handles taps on the content grid using the same position ranges as ContentGridAdapter. The last
 * cell opens the content store, content cells open ContentDetailActivity with their position, and
 * theme cells go to onThemeItemClick.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	@SuppressWarnings("rawtypes")
	private ContentActivity activity;

	@SuppressWarnings("rawtypes")
	GridItemClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position == activity.gridAdapter.getCount() - 1) {
			((LauncherApplication) activity.getApplication()).openContentStore();
		} else {
			if (position < activity.contentsList.size()) {
				View div = view.findViewById(R.id.selected_mark);
				
				Intent intent = new Intent(activity, ContentDetailActivity.class);
				// The in-use state is read from the tapped cell's selected mark as the adapter set
				// it, and is sent as "usedtheme" = "used".
				if (div.getVisibility() == View.VISIBLE)
					intent.putExtra("usedtheme", "used");
				
				String mid = ((ShakeContents) activity.contentsList.get(position)).getMid();				
				boolean result = false;
				for(int i=0; i<DefaultContentsLoader.defaultIds.length; i++) {
					if(mid.equals(DefaultContentsLoader.defaultIds[i])) {
						result = true;
					}
				}
				
				// A mid found in DefaultContentsLoader.defaultIds overwrites that extra with
				// "basic", even when the content is in use.
				if(result == true) {
					intent.putExtra("usedtheme", "basic");
				}
				
				intent.putExtra("position", position);
				activity.startActivity(intent);
			} else {
				activity.onThemeItemClick(position);
			}
		}
	}
}
