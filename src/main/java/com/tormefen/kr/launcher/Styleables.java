package com.tormefen.kr.launcher;

/**
 * The attribute sets of the launcher's own views, as aapt numbers them.
 */
final class Styleables {
	static final int[] Hotseat = R.styleable.Hotseat;
	static final int[] HolographicLinearLayout = R.styleable.HolographicLinearLayout;

	private Styleables() {
	}
}
