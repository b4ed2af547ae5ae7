package com.tormefen.kr.launcher;

import android.view.View;

/**
 * What a drag starts from: told how the drop ended.
 */
public interface DragSource {
	/** target is the view dropped on, or null; success tells whether it took the drop. */
	void onDropCompleted(View target, DragObject dragObject, boolean success, boolean action);

	void onFlingCompleted();
}
