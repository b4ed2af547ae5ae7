package com.tormefen.kr.launcher.menu.decoration;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * The themes menu's tab bar. Each tab view carries its index as its tag; the last one closes the
 * menu.
 */
final class ContentHost {
	int selectedIndex;
	final int lastIndex;
	final Handler handler = new Handler();
	final TabState tabState;
	private final ViewGroup tabs;

	ContentHost(MenuActivity owner, ViewGroup tabs) {
		this.tabs = tabs;
		this.tabState = new TabState(owner);
		this.lastIndex = tabs.getChildCount() - 1;
		for (int i = 0; i <= lastIndex; i++) {
			tabs.getChildAt(i).setOnClickListener(new TabClickListener(this));
		}
	}

	/** Marks the tab at index as the selected one. */
	static void selectTab(ContentHost host, int index) {
		for (int i = 0; i < host.tabs.getChildCount(); i++) {
			host.tabs.getChildAt(i).setSelected(i == index);
		}
	}

	/** Opens the tab that the view stands for. */
	static void showTab(ContentHost host, View view) {
		host.tabState.owner.openTab(Integer.valueOf(view.getTag().toString()));
	}

	/** The menu that owns the bar and the tab it shows. */
	static final class TabState {
		final MenuActivity owner;
		int currentTab;

		TabState(MenuActivity owner) {
			this.owner = owner;
		}
	}
}
