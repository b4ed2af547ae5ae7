/*
 * Touch listener that consumes only move events, so the view it is set on does not scroll, while
 * taps pass through unconsumed.
 */
package com.tormefen.kr.launcher.specialization;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
	MoveTouchListener(SpecialServiceActivity activity) {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) { // 스크롤 동작으로 판단
			return true;
		}
		return false;
	}

}
