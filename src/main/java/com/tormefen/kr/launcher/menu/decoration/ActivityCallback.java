/*
 * Relays a finished content load to the activity: the loaded list builds the grid first, and only
 * then is the contents layer set up.
 */
package com.tormefen.kr.launcher.menu.decoration;

import java.util.ArrayList;

final class ActivityCallback implements LoadCallback {
	private ContentActivity activity;

	ActivityCallback(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onLoaded(final ArrayList list) {
		activity.initGridViewClosure(list);
		activity.initAllContentsLayer();
	}
}
