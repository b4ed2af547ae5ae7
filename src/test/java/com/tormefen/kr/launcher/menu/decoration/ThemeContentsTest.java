/*
 * Tests of the contents store: ContentIconProvider, the shake.db tables behind
 * ShakeContentsDatabase, the loaders and ThemeSettings. Each test starts with no stored contents;
 * start() gets the provider and idles the main looper so the first-start load of bundled contents
 * 422 and 423 is done. contents() writes an external contents folder with a config.xml and one
 * solid-colour calculator icon, and tests read results back through provider calls, raw SQL,
 * centre pixel colours and the log file on external storage.
 */
package com.tormefen.kr.launcher.menu.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.TestApps;
import com.tormefen.kr.launcher.etc.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeContentsTest {
	/**
	 * The component whose icon tests compare; contents() writes its image as icon_calculator.png.
	 */
	private static final ComponentName CALCULATOR = new ComponentName("com.android.calculator2",
			"com.android.calculator2.Calculator");
	private LauncherApplication app;

	@Before
	public void setUp() {
		// Clears contents left by an earlier test; the same method also runs after each test.
		forgetContents();
		// AsyncTasks run at once on the calling thread, so loads are done when a call returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		app = (LauncherApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void forgetContents() {
		TestApps.forgetContents();
	}

	private ContentIconProvider start() {
		ContentIconProvider provider = app.getContentIconProvider();
		// Runs every task due on the main looper, which includes the provider's first-start work.
		shadowOf(Looper.getMainLooper()).idle();
		return provider;
	}

	private static int centre(Bitmap bitmap) {
		// Centre pixel with alpha masked off; for a 48×48 icon this reads pixel (24, 24).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff;
	}

	private String query(String sql) {
		// Opens the database through getInstance with name shake.db and version 1 and runs raw
		// SQL.
		Cursor c = ShakeContentsDatabase.getInstance(app, "shake.db", null, 1).getReadableDatabase()
				.rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		// First column of each row, joined with single spaces; no rows gives "", two rows give for
		// example "422 423".
		while (c.moveToNext())
			rows.append(c.getString(0)).append(' ');
		c.close();
		return rows.toString().trim();
	}

	/**
	 * Callers must mark storage mounted themselves for the folder to be loaded; the category is a
	 * parameter so invalid ones can be tried.
	 */
	private static File contents(String mid, String category, int iconColor) throws IOException {
		File dir = new File(LauncherUtils.getExternalContentsDir() + mid);
		new File(dir, "contents/icon").mkdirs();
		Files.write(new File(dir, "config.xml").toPath(), ("<contents><mid>" + mid + "</mid><category>" + category
				+ "</category><ccid>1</ccid><name>T" + mid + "</name><author>a</author><packageName>p</packageName></contents>")
				.getBytes(StandardCharsets.UTF_8));
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		// Forces full alpha so the colour passed in is the exact RGB read back.
		icon.eraseColor(0xff000000 | iconColor);
		FileOutputStream out = new FileOutputStream(new File(dir, "contents/icon/icon_calculator.png"));
		icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return dir;
	}

	@Test
	public void firstStartStoresTheBundledContentsAndThemesWith422() {
		ContentIconProvider provider = start();
		assertEquals("422 423", query("SELECT MID FROM CONTENTS_CONFIG_XML ORDER BY MID"));
		assertEquals("1", query("SELECT COUNT(*) FROM CONTENTS_RESOURCE WHERE MID='422' AND RESOURCE_LOCATION='/contents/icon/icon_calculator.png'"));
		// The default of -1 shows whether DEFAULT_INITIALZE_DB was written at all.
		assertEquals(0, app.getSharedPreferences("MLauncher_Other", 0).getInt("DEFAULT_INITIALZE_DB", -1));
		// With no other contents applied, the icon and dock come from bundled 422.
		assertEquals(0x3366cc, centre(provider.getIcon(CALCULATOR)));
		assertEquals(0x224488, centre(((BitmapDrawable) provider.getDockBackground()).getBitmap()));
	}

	@Test
	public void externalContentsAreLoadedWhenAppliedAndInvalidOnesLogged() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentIconProvider provider = start();
		contents("501", "ico", 0x00ff00);
		contents("502", "xyz", 0xff0000);
		provider.applyContents("501");
		// 502 has category xyz; applying it stores nothing and writes an INVALID CATEGORY line to
		// the log file.
		provider.applyContents("502");
		assertEquals("501", provider.getContentsById("501").getMid());
		assertNull(provider.getContentsById("502"));
		assertEquals("422 423 501", query("SELECT MID FROM CONTENTS_CONFIG_XML ORDER BY MID"));
		String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				".shake_acme/log/shake.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("502 : INVALID CATEGORY"));
	}

	@Test
	public void choosingContentsChangesTheIconsAndTheDock() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentIconProvider provider = start();
		contents("501", "ico", 0x00ff00);
		provider.applyContents("501");
		// Icon and dock types are chosen separately: icons from 501, the dock background from
		// bundled 423.
		provider.setIconType(501);
		provider.setDockbarType(423);
		assertEquals(0x00ff00, centre(provider.getIcon(CALCULATOR)));
		assertEquals(0x884422, centre(((BitmapDrawable) provider.getDockBackground()).getBitmap()));
	}

	@Test
	public void removingContentsDeletesItsRowsAndFolder() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentIconProvider provider = start();
		File dir = contents("501", "ico", 0x00ff00);
		provider.applyContents("501");
		provider.setIconType(501);
		provider.removeContents("501");
		// UNION ALL over both tables, so "" means neither holds a row for 501.
		assertEquals("", query("SELECT MID FROM CONTENTS_CONFIG_XML WHERE MID='501' UNION ALL SELECT MID FROM CONTENTS_RESOURCE WHERE MID='501'"));
		assertFalse(dir.exists());
		// With 501 removed the icon falls back to the bundled 422 colour.
		assertEquals(0x3366cc, centre(provider.getIcon(CALCULATOR)));
	}

	@Test
	public void mountingTheSdCardReloadsTheContents() throws IOException {
		ContentIconProvider provider = start();
		contents("501", "ico", 0x00ff00);
		// Written before storage is mounted, 501 is not seen, while bundled 422 is there either
		// way.
		assertNull(provider.getContentsById("501"));
		assertNotNull(provider.getContentsById("422"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// After mounting, reload and an idle pick up the folder written before.
		app.getContentsLoader().reload();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("501", provider.getContentsById("501").getMid());
	}

	@Test
	public void thumbnailsAreKeyedByPositionInTheListShown() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentIconProvider provider = start();
		File dir = contents("501", "theme", 0x00ff00);
		new File(dir, "resources").mkdirs();
		Files.copy(new File(dir, "contents/icon/icon_calculator.png").toPath(), new File(dir, "resources/thumbnail.png").toPath());
		provider.applyContents("501");
		// A new loader on a plain activity, with the shown list filled by its callback.
		ContentsLoader loader = new ContentsLoader(Robolectric.buildActivity(Activity.class).get());
		ArrayList shown = new ArrayList();
		loader.loadContents(shown::addAll);
		shadowOf(Looper.getMainLooper()).idle();
		// Three entries: the two bundled contents and theme 501.
		assertEquals(3, shown.size());
		for (int i = 0; i < shown.size(); i++)
			assertTrue(((BitmapDrawable) loader.thumbnailCache.get(i)).getBitmap()
					.sameAs(((BitmapDrawable) ((ShakeContents) shown.get(i)).getDefaultThumbnail()).getBitmap()));
	}

	@Test
	public void orientationIsPortraitWhenNoContentsAreStored() {
		start().removeContents("422");
		// With 422 removed, orientation is 0, the portrait value.
		assertEquals(0, DecorationManager.getInstance(app).getOrientation());
	}

	@Test
	public void loadersPassOverAMissingContentsFolder() {
		DownloadContentsLoader download = new DownloadContentsLoader(app);
		ExternalContentsLoader external = new ExternalContentsLoader(app);
		// The loaders run with the external contents folder deleted; both still record 0, and the
		// default of -1 shows each preference was written.
		new File(LauncherUtils.getExternalContentsDir()).delete();
		download.loadAll();
		external.afterInit();
		assertEquals(0, app.getSharedPreferences("MLauncher_Other", 0).getInt("DOWNLOAD_INITIALZE_DB", -1));
		assertEquals(0, app.getSharedPreferences("MLauncher_Other", 0).getInt("EXTERNAL_INITIALIZE_DB", -1));
	}

	@Test
	public void typeForPersonalSkinAndUccIsTheStoredId() {
		ThemeSettings settings = new ShakeContentsManager(app).getThemeSettings();
		settings.setMySkin(601);
		// The personal-skin and ucc types return the stored id unchanged.
		assertEquals(601, settings.getTypeFor("mybg"));
		settings.setUccType(602);
		assertEquals(602, settings.getTypeFor("ucc"));
	}
}
