package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

import java.util.ArrayList;

/**
 * One content of the grid (the intent's "position"): its previews in a pager with a page
 * indicator, and buttons to apply or delete it. "usedtheme" is "used" for an applied content,
 * which is not applied again, and "basic" for a default one, which can't be deleted.
 */
public class ContentDetailActivity extends Activity {
	ArrayList imageList;
	ArrayList imageDrawables;
	private int position;
	private String usedTheme;
	private ShakeContents contents;
	private ViewPager pager;
	private RadioButtonBuilder indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_detail);
		position = getIntent().getIntExtra("position", 0);
		usedTheme = getIntent().getStringExtra("usedtheme");
		pager = (ViewPager) findViewById(R.id.detail_pager);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				indicator.checkButton(page);
			}
		});
		View apply = findViewById(R.id.detail_apply);
		apply.setEnabled(!"used".equals(usedTheme));
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provider().applyContents(contents.getMid());
				provider().setDefaultType(Long.parseLong(contents.getMid()));
				finish();
			}
		});
		View delete = findViewById(R.id.detail_delete);
		delete.setEnabled(!"basic".equals(usedTheme));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provider().removeContents(contents.getMid());
				finish();
			}
		});
		new ContentsLoader(this).loadContents(new ContentDetailCallback(this));
	}

	/** Takes this content out of the loaded contents and reads its previews. */
	final void setImageList(ArrayList list) {
		contents = (ShakeContents) list.get(position);
		((TextView) findViewById(R.id.detail_title)).setText(contents.getTitle());
		imageList = contents.loadPreviews();
	}

	final void setDownloadComplete() {
		imageDrawables = imageList;
		pager.setAdapter(new ImagePagerAdapter(this));
		pager.setPageTransformer(true, new DepthPageTransformer(this));
		indicator = new RadioButtonBuilder(this, (RadioGroup) findViewById(R.id.detail_indicator), imageList.size());
	}

	private ContentIconProvider provider() {
		return ((LauncherApplication) getApplication()).getContentIconProvider();
	}
}
