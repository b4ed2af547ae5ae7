/*
 * Robolectric tests of the app search screen. Text set in searchInput filters the installed apps,
 * and an empty input shows the launch history. setUp installs two apps with Korean labels and one
 * with a Latin label before the activity is built, so the first app query already sees them. Rows
 * are read by building each row view through the list adapter, and a message view shows when there
 * is nothing to list.
 */
package com.tormefen.kr.launcher.appsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.TestApps;

@RunWith(RobolectricTestRunner.class)
public class SearchAppListActivityTest {
	private ActivityController<SearchAppListActivity> controller;
	private SearchAppListActivity activity;

	@Before
	public void setUp() {
		TestApps.install(org.robolectric.RuntimeEnvironment.getApplication(), "com.example.camera", "카메라");
		TestApps.install(org.robolectric.RuntimeEnvironment.getApplication(), "com.kakao.talk", "카카오톡");
		TestApps.install(org.robolectric.RuntimeEnvironment.getApplication(), "com.android.chrome", "Chrome");
		controller = Robolectric.buildActivity(SearchAppListActivity.class).setup();
		activity = controller.get();
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.searchInput)).setText(text);
	}

	/**
	 * Returns an empty list while the list is hidden. Rows without an appName view, such as the
	 * clear-history row, are skipped.
	 */
	private List<String> shownLabels() {
		ListView list = activity.findViewById(android.R.id.list);
		List<String> labels = new ArrayList<String>();
		if (list.getVisibility() != View.VISIBLE)
			return labels;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.appName);
			if (name != null)
				labels.add(name.getText().toString());
		}
		return labels;
	}

	private String message() {
		TextView message = activity.findViewById(R.id.message);
		// Gives null when the message is hidden, so a test can tell an absent message from an
		// empty one.
		return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
	}

	/**
	 * Typing the full label makes the wanted app row 0. Clicking that row must start the app's
	 * MainActivity, and the 5 s of idling lets the history update finish.
	 */
	private void launch(String label) {
		ListView list = activity.findViewById(android.R.id.list);
		type(label);
		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertTrue(started.getComponent().getClassName().endsWith(".MainActivity"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void initialConsonantFindsKoreanNamesAndOthersMatchAsTyped() {
		// A lone initial consonant must match the Korean labels whose first syllable starts with
		// it, while Latin text matches as a plain prefix.
		type("ㅋ");
		assertEquals(List.of("카메라", "카카오톡"), shownLabels());
		type("Chr");
		assertEquals(List.of("Chrome"), shownLabels());
		type("zz");
		assertEquals(activity.getString(R.string.msg_notFoundApp), message());
	}

	@Test
	public void historyListsLaunchesNewestFirstAndForgetsRemovedAndCleared() {
		type("");
		assertEquals(activity.getString(R.string.msg_noHistory), message());
		launch("카카오톡");
		launch("Chrome");
		type("");
		// Chrome was launched last, so it comes first.
		assertEquals(List.of("Chrome", "카카오톡"), shownLabels());

		// A removed package drops out of the history on the next listing.
		TestApps.uninstall(activity, "com.android.chrome");
		type("");
		assertEquals(List.of("카카오톡"), shownLabels());

		ListView list = activity.findViewById(android.R.id.list);
		// With one history entry left, row 1 is the clear-history row.
		View clearRow = list.getAdapter().getView(1, null, list);
		clearRow.findViewById(R.id.clear_history_btn).performClick();
		assertEquals(activity.getString(R.string.msg_noHistory), message());
	}
}
