/*
 * Supplies the ObjectPool with a new Canvas whenever it creates one.
 */
package com.tormefen.kr.launcher;

import android.graphics.Canvas;

/**
 * Canvas Factory
 */
final class CanvasFactory extends ObjectPool {

	@Override
	protected final Object create() {
		return new Canvas();
	}
}
