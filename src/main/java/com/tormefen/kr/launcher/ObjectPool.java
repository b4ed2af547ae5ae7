package com.tormefen.kr.launcher;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse; a subclass makes new ones when none is free.
 */
abstract class ObjectPool {
	private final ArrayList<Object> free = new ArrayList<Object>();

	protected abstract Object create();

	final Object acquire() {
		return free.isEmpty() ? create() : free.remove(free.size() - 1);
	}

	final void release(Object object) {
		free.add(object);
	}
}
