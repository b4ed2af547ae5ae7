/*
 * Tests of the theme menu screens: ContentActivity with its tabs and contents grid, and
 * ContentDetailActivity with its preview pager and apply and delete buttons. download501 writes a
 * downloaded theme 501 with a thumbnail, three previews and icon, background and dock images, then
 * applies it. Tests click views, take each started Intent from the application's shadow, build the
 * next activity from it by hand, and idle the main looper after each step so posted work has run
 * before checking.
 */
package com.tormefen.kr.launcher.menu.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormefen.kr.launcher.Launcher;
import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.TestApps;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.etc.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreensTest {
	private LauncherApplication app;

	@Before
	public void setUp() {
		TestApps.forgetContents();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		app = (LauncherApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestApps.forgetContents();
	}

	/**
	 * Opaque 40×40 PNG of one colour, with parent folders made first.
	 */
	private static void png(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// A downloaded theme 501 with a thumbnail and three previews.
	private void download501() throws IOException {
		File dir = new File(LauncherUtils.getExternalContentsDir() + "501");
		dir.mkdirs();
		Files.write(new File(dir, "config.xml").toPath(), ("<contents><mid>501</mid><category>theme</category><ccid>1</ccid>"
				+ "<name>T501</name><videocontents>v501</videocontents><author>a</author><packageName>p</packageName></contents>")
				.getBytes(StandardCharsets.UTF_8));
		png(new File(dir, "resources/thumbnail.png"), 0x00ff00);
		for (int i = 1; i <= 3; i++)
			png(new File(dir, "resources/preview" + i + ".png"), 0x000010 * i);
		for (String part : new String[] { "icon/icon_calculator", "bg/bg", "dockbar/dock_bar" })
			png(new File(dir, "contents/" + part + ".png"), 0x00ff00);
		ContentIconProvider provider = app.getContentIconProvider();
		// Lets the provider's first-start work finish before 501 is applied.
		idle();
		provider.applyContents("501");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View cell(GridView grid, int position) {
		// Builds a new cell from the adapter instead of reading an on-screen child, so each call
		// reflects the adapter's current state.
		return grid.getAdapter().getView(position, null, grid);
	}

	private ContentDetailActivity openDetail(GridView grid, int position) {
		// Uses the position as the item id too; the click must start ContentDetailActivity, which
		// is then built from that Intent.
		grid.performItemClick(cell(grid, position), position, position);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
		idle();
		return detail;
	}

	@Test
	public void themesOpenFromTheLauncherMenuAndTheLastTabClosesThem() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		RoboMenu menu = new RoboMenu(launcher);
		launcher.onCreateOptionsMenu(menu);
		MenuItem themes = null;
		// The Themes item is found by its title, not its position.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals("Themes"))
				themes = menu.getItem(i);
		launcher.onOptionsItemSelected(themes);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ContentActivity menuActivity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		idle();
		// The menu activity registers itself with the application when set up.
		assertEquals(menuActivity, app.getMenuActivity());
		ViewGroup tabs = (ViewGroup) menuActivity.findViewById(R.id.menu_tabs);
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		// The second tab's effect is checked after 500 ms, when it has started a view of the local
		// address on port 8091.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals("http://127.0.0.1:8091/", shadowOf(app).getNextStartedActivity().getDataString());
		tabs.getChildAt(0).performClick();
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());

		// Clicking the third tab finishes the menu.
		tabs.getChildAt(2).performClick();
		assertTrue(menuActivity.isFinishing());
	}

	@Test
	public void gridListsContentsAndAppliesOrDeletesThemThroughTheirPreviews() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download501();
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
		idle();
		GridView grid = (GridView) controller.get().findViewById(R.id.contents_grid);
		// Four cells: two bundled themes, downloaded 501 and a last cell that opens the local
		// address.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("기본 테마 2", ((TextView) cell(grid, 0).findViewById(R.id.title)).getText().toString());
		assertEquals("기본 테마", ((TextView) cell(grid, 1).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.selected_mark).getVisibility());
		// The selected mark shows only on the theme in use, at first the bundled one in cell 1.
		assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.selected_mark).getVisibility());
		View downloaded = cell(grid, 2);
		assertEquals("T501", ((TextView) downloaded.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, downloaded.findViewById(R.id.selected_mark).getVisibility());
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) downloaded.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		// Centre of the 40×40 thumbnail, which must be the thumbnail file's colour.
		assertEquals(0x00ff00, thumbnail.getPixel(20, 20) & 0xffffff);
		grid.performItemClick(cell(grid, 3), 3, 3);
		assertEquals("http://127.0.0.1:8091/", shadowOf(app).getNextStartedActivity().getDataString());

		// A default content can't be deleted.
		assertFalse(openDetail(grid, 0).findViewById(R.id.detail_delete).isEnabled());

		ContentDetailActivity detail = openDetail(grid, 2);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_pager);
		RadioGroup indicator = (RadioGroup) detail.findViewById(R.id.detail_indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, indicator.getChildCount());
		// Moving the pager to page 2 checks the third indicator button.
		pager.setCurrentItem(2);
		assertEquals(indicator.getChildAt(2).getId(), indicator.getCheckedRadioButtonId());
		detail.findViewById(R.id.detail_apply).performClick();
		assertTrue(detail.isFinishing());
		// Pausing and resuming the menu is what makes the grid show 501 as selected.
		controller.pause().resume();
		idle();
		assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.selected_mark).getVisibility());
		assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.selected_mark).getVisibility());

		detail = openDetail(grid, 2);
		detail.findViewById(R.id.detail_delete).performClick();
		controller.pause().resume();
		idle();
		// After deleting, the grid has one cell less and the theme's folder is gone.
		assertEquals(3, grid.getAdapter().getCount());
		assertFalse(new File(LauncherUtils.getExternalContentsDir() + "501").exists());
	}
}
