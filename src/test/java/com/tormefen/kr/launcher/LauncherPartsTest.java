/*
 * Robolectric tests that drive a started Launcher through whole user flows: the first-run guide
 * and cling, adding a widget and having it advanced, restored and deleted, and a theme content
 * removed together with its package. After each action the tests call StartApp.waitForLoad so that
 * posted work has run before they assert. Restarts use LauncherTest.startLauncher to check that
 * the state was saved and not only kept in memory.
 */
package com.tormefen.kr.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import com.tormefen.kr.launcher.etc.LauncherUtils;


@RunWith(RobolectricTestRunner.class)
public class LauncherPartsTest {

	@After
	public void tearDown() {
		// Runs after each test, whether it passed or failed.
		TestApps.forgetContents();
	}

	@Test
	public void guideShowsOnceAndClingStaysDismissed() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		assertTrue(launcher.isGuideShowing());
		View next = launcher.findViewById(R.id.guide_next);
		// The first three Next taps move the pager and the page indicator together to pages 1, 2
		// and 3; the fourth tap, below, closes the guide and brings up the cling.
		for (int page = 1; page <= 3; page++) {
			next.performClick();
			StartApp.waitForLoad();
			assertEquals(page, launcher.pager.getCurrentItem());
			assertEquals(page, launcher.pageIndicator.getCurrentPage());
		}
		next.performClick();
		StartApp.waitForLoad();
		assertFalse(launcher.isGuideShowing());
		assertTrue(launcher.isClingShowing());
		// an app installed under the overlay reloads the screens: still one overlay, gone at one tap
		TestApps.install(launcher, "com.example.alpha", "Alpha");
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.alpha")));
		StartApp.waitForLoad();

		launcher.findViewById(R.id.cling_dismiss).performClick();
		// Polls up to 50 times, stopping as soon as the dismissal is stored under CLING_WORKSPACE;
		// the restart check at the end depends on that stored value.
		for (int i = 0; i < 50 && !launcher.preferences.getBoolean(Launcher.CLING_WORKSPACE, false); i++)
			StartApp.waitForLoad();
		assertNull(launcher.findViewById(R.id.cling_dismiss));
		launcher.finish();

		// A new launcher reads the saved state and should show neither the guide nor the cling.
		Launcher restarted = LauncherTest.startLauncher();
		assertFalse(restarted.isGuideShowing());
		assertFalse(restarted.isClingShowing());
	}

	/** A widget view that counts how often it is advanced. */
	static final class CountingFlipper extends AdapterViewFlipper {
		/**
		 * Counts calls to the overridden advance, which does no flipping.
		 */
		int advanced;

		CountingFlipper(Context context) {
			super(context);
		}

		@Override
		public void advance() {
			advanced++;
		}
	}

	@Test
	public void widgetIsAddedAdvancedEveryTwentySecondsKeptOnRestartAndDeleted() throws Exception {
		Launcher launcher = LauncherTest.startLauncher();
		AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example.widget", "com.example.widget.Provider");
		// 42 matches the id given to the flipper below, so that flipper is the view the launcher
		// advances inside the widget.
		info.autoAdvanceViewId = 42;
		shadowOf(manager).addInstalledProvider(info);

		// The id is read back from the picker intent below rather than taken as 7.
		shadowOf(launcher.widgetHost).setAppWidgetIdToAllocate(7);
		shadowOf(launcher).clickMenuItem(Launcher.MENU_ADD_WIDGET);
		Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
		int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		shadowOf(manager).bindAppWidgetId(id, info.provider);
		// Stands in for the widget picker returning RESULT_OK with the same id, after which the
		// launcher adds the widget.
		shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		StartApp.waitForLoad();

		assertEquals(1, launcher.widgetProviders.size());
		ViewGroup widget = (ViewGroup) launcher.widgetProviders.keySet().iterator().next();
		assertEquals(launcher.workspace.getPageAt(launcher.workspace.getCurrentPage()), widget.getParent());
		CountingFlipper flipper = new CountingFlipper(launcher);
		flipper.setId(42);
		widget.addView(flipper);
		// Two 20-second idles give exactly 1 and then 2 advances, so the flipper is advanced once
		// per 20 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(1, flipper.advanced);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(2, flipper.advanced);

		// a restart brings it back at its screen and cell, with the id it was bound to
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
		// The cell was saved just above, before finish, so it can be compared with the restored
		// widget.
		launcher.finish();
		launcher = LauncherTest.startLauncher();
		assertEquals(1, launcher.widgetProviders.size());
		widget = (ViewGroup) launcher.widgetProviders.keySet().iterator().next();
		assertEquals(id, ((android.appwidget.AppWidgetHostView) widget).getAppWidgetId());
		assertEquals(launcher.workspace.getPageAt(0), widget.getParent());
		CellLayout.LayoutParams restored = (CellLayout.LayoutParams) widget.getLayoutParams();
		// Compared as an "x,y" string so a failure shows both coordinates at once.
		assertEquals(lp.cellX + "," + lp.cellY, restored.cellX + "," + restored.cellY);

		// drag it onto the delete target
		widget.performLongClick();
		StartApp.waitForLoad();
		View target = launcher.findViewById(R.id.delete_target);
		// While the drag runs, the delete target's parent must be visible.
		assertEquals(View.VISIBLE, ((View) target.getParent()).getVisibility());
		int[] at = new int[2];
		launcher.dragLayer.getLocationInDragLayer(target, at);
		long t = android.os.SystemClock.uptimeMillis();
		// A move and then an up, 5 pixels inside the target's top-left corner in drag-layer
		// coordinates, drop the widget on the delete target.
		launcher.dragLayer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t,
				android.view.MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5, 0));
		launcher.dragLayer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10,
				android.view.MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		StartApp.waitForLoad();
		assertNull(widget.getParent());
		assertTrue(launcher.widgetProviders.isEmpty());
		// Polls up to 50 times until the host has released every widget id.
		for (int i = 0; i < 50 && launcher.widgetHost.getAppWidgetIds().length > 0; i++)
			StartApp.waitForLoad();
		assertEquals(0, launcher.widgetHost.getAppWidgetIds().length);
		launcher.finish();
		// A fresh launcher without the widget shows that the deletion was saved.
		assertTrue(LauncherTest.startLauncher().widgetProviders.isEmpty());
	}

	@Test
	public void removingAThemePackageDeletesItsContents() throws Exception {
		// Mounted storage lets the launcher use the external contents directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launcher launcher = LauncherTest.startLauncher();
		File dir = new File(LauncherUtils.getExternalContentsDir() + "501");
		new File(dir, "contents/icon").mkdirs();
		// A minimal config.xml ties content 501 to package com.example.theme; once applied, the
		// content can be found by that package name.
		Files.write(new File(dir, "config.xml").toPath(), ("<contents><mid>501</mid><category>theme</category>"
				+ "<ccid>1</ccid><name>T501</name><author>a</author><packageName>com.example.theme</packageName>"
				+ "</contents>").getBytes(StandardCharsets.UTF_8));
		launcher.contentManager.applyContents("501");
		StartApp.waitForLoad();
		assertNotNull(launcher.contentManager.getContents("com.example.theme"));

		// The removal broadcast for that package must delete both the content record and its
		// directory.
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.theme")));
		StartApp.waitForLoad();
		assertNull(launcher.contentManager.getContentsById("501"));
		assertFalse(dir.exists());
	}
}
