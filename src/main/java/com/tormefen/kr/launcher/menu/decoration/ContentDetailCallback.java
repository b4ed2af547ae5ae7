/*
 * Passes the loaded image list to the detail activity, storing the list before it marks the
 * download complete.
 */
package com.tormefen.kr.launcher.menu.decoration;

import java.util.ArrayList;

final class ContentDetailCallback implements LoadCallback {
	private ContentDetailActivity activity;
	
	ContentDetailCallback(ContentDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoaded(ArrayList paramArrayList) {
		activity.setImageList(paramArrayList);
		activity.setDownloadComplete();
	}
}
