/*
 * Robolectric tests that start the launcher with fake installed apps and check what its workspace,
 * dock, menu and storage handling show. Each test installs packages through TestApps, starts the
 * activity with startLauncher, and then drives it with clicks, broadcasts or synthetic swipes.
 * After each action it calls StartApp.waitForLoad so that queued work reaches the views before any
 * assertion. The helpers startLauncher and labelsOn are package-visible because ScreenEditTest
 * reuses them. Tests that load theme contents end with TestApps.forgetContents, because those
 * objects outlive a single test.
 */
package com.tormefen.kr.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormefen.kr.launcher.etc.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Runs the activity through setup, then calls waitForLoad. This gives background work time to
	 * finish and runs what it posts back to the main looper, so callers see populated pages.
	 */
	static Launcher startLauncher() throws InterruptedException {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		StartApp.waitForLoad();
		return launcher;
	}

	/**
	 * Returns the text of each BubbleTextView child in child order and skips any other view, so
	 * the list follows icon order on the page.
	 */
	static List<String> labelsOn(CellLayout page) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++)
			if (page.getChildAt(i) instanceof BubbleTextView)
				labels.add(((TextView) page.getChildAt(i)).getText().toString());
		return labels;
	}

	/**
	 * Fakes a horizontal drag along the view's vertical middle: one DOWN at fromX, five MOVEs 20
	 * ms apart at fifths of the distance, and an UP at toX 120 ms after the start. For example,
	 * with fromX 800 and toX 100 the MOVEs land at 660, 520, 380, 240 and 100.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void appsShowOnScreensAndLaunchAndSpillOntoNewScreens() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "Alpha", "Bravo", "Charlie" })
			TestApps.install(context, "com.example." + name.toLowerCase(), name);
		Launcher launcher = startLauncher();
		assertEquals(1, launcher.workspace.getPageCount());
		CellLayout first = (CellLayout) launcher.workspace.getPageAt(0);
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), labelsOn(first));

		// Child 1 is the second icon, so the click must start an activity in the Bravo package.
		first.getChildAt(1).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.example.bravo", started.getComponent().getPackageName());

		for (int i = 0; i < 12; i++) {
			// The labels run from "More a" to "More l" for i = 0..11. Each install is followed by
			// a package-added broadcast, which is how the running launcher learns of it.
			TestApps.install(context, "com.example.more" + i, "More " + (char) ('a' + i));
			launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
					Uri.parse("package:com.example.more" + i)));
		}
		StartApp.waitForLoad();
		assertEquals(2, launcher.workspace.getPageCount());
		// 3 + 12 = 15 apps, which must overflow exactly one page: the first page is filled to ROWS
		// × columns.
		assertEquals(Launcher.ROWS * AppSearcher.getColumnCount(),
				labelsOn((CellLayout) launcher.workspace.getPageAt(0)).size());
		// The second page holds the remainder. For example, if a page held 12 icons, it would hold
		// 3.
		assertEquals(15 - Launcher.ROWS * AppSearcher.getColumnCount(),
				labelsOn((CellLayout) launcher.workspace.getPageAt(1)).size());

		// The finger moves from 80% to 10% of the width, that is leftwards, which must bring in
		// the next page. Both the workspace's own index and the static current screen must then
		// read 1.
		swipe(launcher.workspace, launcher.workspace.getWidth() * 0.8f, launcher.workspace.getWidth() * 0.1f);
		StartApp.waitForLoad();
		assertEquals(1, launcher.workspace.getCurrentPage());
		assertEquals(1, Launcher.getCurrentScreen());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void iconsComeFromTheTheme() throws Exception {
		TestApps.install(RuntimeEnvironment.getApplication(), "com.android.calculator2", "Calculator");
		Launcher launcher = startLauncher();
		BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.workspace.getPageAt(0)).getChildAt(0);
		// Compound drawable index 1 is the top drawable, where the icon sits above the label.
		android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
		// The mask with 0xffffff drops alpha, so only the RGB of the centre pixel is compared with
		// the colour the theme icon is expected to carry.
		assertEquals(0x3366cc, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff);
		// The theme contents loaded here are process-wide, so they are cleared for later tests.
		TestApps.forgetContents();
	}

	@Test
	public void dockListButtonShowsAllApplications() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 15; i++)
			TestApps.install(context, "com.example.app" + i, "App " + (char) ('a' + i));
		Launcher launcher = startLauncher();
		assertEquals(5, launcher.hotseat.getPageCount());
		CellLayout dockPage = (CellLayout) launcher.hotseat.getPageAt(0);
		// The list button is expected to be the first child of the dock's first page and to carry
		// a top icon.
		View listButton = dockPage.getChildAt(0);
		assertNotNull(((TextView) listButton).getCompoundDrawables()[1]);

		listButton.performClick();
		StartApp.waitForLoad();
		assertTrue(launcher.isAllAppsShowing());
		GridView allApps = (GridView) launcher.findViewById(R.id.all_apps);
		// The grid shows all 15 installed apps, and the workspace content view is hidden while the
		// grid is open.
		assertEquals(15, allApps.getAdapter().getCount());
		assertEquals(View.GONE, launcher.contentView.getVisibility());
	}

	@Test
	public void menuOpensTheLaunchersOtherScreens() throws Exception {
		Launcher launcher = startLauncher();
		// Entry i of items must start the activity named by entry i of screens.
		// getNextStartedActivity removes one intent per click, so the two arrays have to stay
		// aligned.
		int[] items = { Launcher.MENU_APP_SEARCH, Launcher.MENU_CAR_SERVICES, Launcher.MENU_SETTINGS, Launcher.MENU_THEMES };
		String[] screens = { "appsearch.SearchAppListActivity", "specialization.KiaServiceGlobalActivity",
				"menu.LauncherSettingActivity", "menu.decoration.ContentActivity" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(launcher).clickMenuItem(items[i]);
			assertEquals("com.tormefen.kr.launcher." + screens[i],
					shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void sdCardChangeToastsOncePerChange() throws Exception {
		Launcher launcher = startLauncher();
		// Marking the card as mounted makes the first unmount a change. The repeated unmount
		// matches the new state and must show no second toast.
		launcher.sdCardMounted = true;
		Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
		launcher.sendBroadcast(unmounted);
		launcher.sendBroadcast(unmounted);
		StartApp.waitForLoad();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(launcher.getString(R.string.sdcard_state_changed), ShadowToast.getTextOfLatestToast());

		// a mount brings back the theme contents kept on the card
		File dir = new File(LauncherUtils.getExternalContentsDir() + "501");
		// The directory name is the content id appended straight onto the contents directory path.
		// Its config.xml describes a theme with mid 501.
		dir.mkdirs();
		Files.write(new File(dir, "config.xml").toPath(), ("<contents><mid>501</mid><category>theme</category>"
				+ "<ccid>1</ccid><name>T501</name><author>a</author></contents>").getBytes(StandardCharsets.UTF_8));
		// The storage state is switched before the broadcast, so the launcher finds the card
		// mounted when it handles it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launcher.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		StartApp.waitForLoad();
		// The mount is a second change and raises the toast count to 2. The content written to the
		// card must now be registered under id 501.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNotNull(launcher.contentManager.getContentsById("501"));
		TestApps.forgetContents();
	}
}
