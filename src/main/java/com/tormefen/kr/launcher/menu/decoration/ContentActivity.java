package com.tormefen.kr.launcher.menu.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themes tab: a grid of the installed contents (the defaults first, as ContentsLoadTask
 * orders them), then the built-in themes, then the cell that opens the content store.
 */
public class ContentActivity extends MenuActivity {
	// The applied background, icon and dock bar contents.
	static String[] selectedMids = new String[3];

	ArrayList contentsList;
	HashMap thumbnails = new HashMap();
	HashMap titles = new HashMap();
	ArrayList themeList = new ArrayList();
	int themeCount;
	ContentGridAdapter gridAdapter;
	private GridView gridView;
	private ContentsLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity);
		gridAdapter = new ContentGridAdapter(this);
		gridView = (GridView) findViewById(R.id.contents_grid);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnScrollListener(new NoOpScrollListener(this));
		loader = new ContentsLoader(this);
	}

	// Loaded anew each time, so an applied or deleted content shows on coming back.
	@Override
	protected void onResume() {
		super.onResume();
		loader.loadContents(new ActivityCallback(this));
	}

	final void initGridViewClosure(ArrayList list) {
		contentsList = list;
		thumbnails.clear();
		titles.clear();
		for (int i = 0; i < list.size(); i++) {
			ShakeContents contents = (ShakeContents) list.get(i);
			thumbnails.put(i, contents.getDefaultThumbnail());
			titles.put(i, contents.getTitle());
		}
		themeCount = themeList.size();
		ThemeSettings settings = provider().getConfig();
		selectedMids[0] = Long.toString(settings.getBgType());
		selectedMids[1] = Long.toString(settings.getIconType());
		selectedMids[2] = Long.toString(settings.getDockbarType());
		gridAdapter.notifyDataSetChanged();
	}

	final void initAllContentsLayer() {
		findViewById(R.id.contents_loading).setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
	}

	/** A built-in theme is applied as a content is. */
	final void onThemeItemClick(int position) {
		String mid = ((ThemeInfo) themeList.get(position - contentsList.size())).themeId;
		provider().applyContents(mid);
		provider().setDefaultType(Long.parseLong(mid));
		loader.loadContents(new ActivityCallback(this));
	}

	private ContentIconProvider provider() {
		return ((LauncherApplication) getApplication()).getContentIconProvider();
	}
}
