package com.tormefen.kr.launcher;

import java.util.ArrayList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormefen.kr.launcher.appsearch.AppInfo;

/**
 * The list of all applications that the dock's list button shows.
 */
final class AllAppsAdapter extends BaseAdapter {
	private final Launcher launcher;
	private ArrayList items = new ArrayList();

	AllAppsAdapter(Launcher launcher) {
		this.launcher = launcher;
	}

	final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BubbleTextView view = (BubbleTextView) LayoutInflater.from(launcher)
				.inflate(R.layout.application, parent, false);
		launcher.bindApp(view, (AppInfo) items.get(position));
		return view;
	}
}
