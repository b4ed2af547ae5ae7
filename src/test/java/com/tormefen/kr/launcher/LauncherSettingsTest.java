/*
 * Robolectric tests checking that settings changes take effect on a Launcher that is already
 * running. Most choices go through a new LauncherSettingActivity: a click on a setting row opens a
 * list dialog, and the chosen list row is clicked. The transition test instead writes the values
 * through AppPreferences. Each test then checks the launcher directly: its page count, app order,
 * page transforms, content alpha or the activity it starts.
 */
package com.tormefen.kr.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tormefen.kr.launcher.appsearch.AppInfo;
import com.tormefen.kr.launcher.menu.LauncherSettingActivity;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

	private static Launcher startLauncherWithApps() throws InterruptedException {
		// Installed before the launcher starts, so the three apps are there on its first load.
		for (String name : new String[] { "Alpha", "Bravo", "Charlie" })
			TestApps.install(RuntimeEnvironment.getApplication(), "com.example." + name.toLowerCase(), name);
		return LauncherTest.startLauncher();
	}

	/** Opens settings, clicks row and picks the dialog's list row at position. */
	private static void choose(int row, int listId, int position) {
		// Builds a new settings activity each time and picks from the list of the most recently
		// shown dialog.
		LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
		settings.findViewById(row).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
		shadowOf(list).performItemClick(position);
	}

	@Test
	public void menuOpensSettings() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		shadowOf(launcher).clickMenuItem(Launcher.MENU_SETTINGS);
		assertEquals(LauncherSettingActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dockPageCountAndAppListOrderChangeTheLauncherAtOnce() throws Exception {
		Launcher launcher = startLauncherWithApps();
		// List position 2 gives a dock bar with 3 pages.
		choose(R.id.setting_dockbar_page_count, R.id.list_item, 2);
		assertEquals(3, launcher.hotseat.getPageCount());

		// List position 1 puts the app list in reverse label order: Charlie, Bravo, Alpha.
		choose(R.id.setting_app_dir_align, R.id.list_item, 1);
		GridView allApps = (GridView) launcher.findViewById(R.id.all_apps);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < allApps.getAdapter().getCount(); i++)
			labels.add(((AppInfo) allApps.getAdapter().getItem(i)).getLabel());
		assertEquals(List.of("Charlie", "Bravo", "Alpha"), labels);
	}

	@Test
	public void homeTransitionFollowsScrollAndAppTransitionPlaysWhenAppsOpen() throws Exception {
		Launcher launcher = startLauncherWithApps();
		// Effects are stored as enum ordinals.
		AppPreferences.getInstance().putInt(PrefKeys.homeTransitionKey, TransitionEffect.CubeIn.ordinal());
		AppPreferences.getInstance().putInt(PrefKeys.appTransitionKey, TransitionEffect.Fade.ordinal());
		View page = launcher.workspace.getPageAt(0);
		// Scrolling by half a page width turns the first page under CubeIn to -45 degrees about a
		// pivot at its right edge.
		launcher.workspace.scrollTo(page.getWidth() / 2, 0);
		assertEquals(-45f, page.getRotationY(), 0.01f);
		assertEquals(page.getWidth(), page.getPivotX(), 0.01f);

		((CellLayout) page).getChildAt(0).performClick();
		// A one-second idle lets the launch and its Fade transition run, which leaves the content
		// view at alpha 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("com.example.alpha", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(0f, launcher.contentView.getAlpha(), 0.01f);
	}

	@Test
	public void verticalSwipeDoesTheChosenGesture() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		// Chooses swipe gesture option 2, which here should open the settings screen.
		choose(R.id.setting_swipe_gesture, R.id.pref_list, 2);
		long t = SystemClock.uptimeMillis();
		View workspace = launcher.workspace;
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Four moves, 60 pixels down every 10 ms, take the touch from y=50 to y=290, and the up
		// lands at y=300, which makes a fast downward swipe.
		for (int i = 1; i <= 4; i++)
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(LauncherSettingActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
