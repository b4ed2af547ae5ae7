/*
 * Robolectric tests of the launcher settings screen: the transition-effect dialog, the update
 * check against a local store server, and the default-home row. Store tests start a server on port
 * 8091 that serves a version string from a temporary file, and tearDown stops it after each test.
 * Dialogs are taken from ShadowDialog, and their list rows are inspected by building each row
 * through the adapter.
 */
package com.tormefen.kr.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.TransitionEffect;
import com.tormefen.kr.launcher.home.HomeDialog;
import com.tormefen.kr.launcher.prefs.PrefKeys;

import standin.store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StoreServer store;

	@After
	public void tearDown() {
		if (store != null)
			store.stop();
	}

	private LauncherSettingActivity open() {
		return Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
	}

	/** The rows whose radio shows the selected mark. */
	static List<Integer> checkedRows(Dialog dialog, int listId, int radioId) {
		ListView list = dialog.findViewById(listId);
		// Drawables inflated from the same resource share a ConstantState, so comparing identities
		// shows which rows carry the selected mark. Compound drawable index 2 is the one on the
		// right of the radio text.
		Object selected = dialog.getContext().getDrawable(R.drawable.list_radio_selected).getConstantState();
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView radio = list.getAdapter().getView(i, null, list).findViewById(radioId);
			if (radio.getCompoundDrawables()[2].getConstantState() == selected)
				rows.add(i);
		}
		return rows;
	}

	@Test
	public void homeTransitionDialogChecksStoredChoiceAndStoresThePickedOne() {
		LauncherSettingActivity activity = open();
		activity.findViewById(R.id.setting_home_transition).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With nothing stored, CubeOut is expected to be checked.
		assertEquals(List.of(TransitionEffect.CubeOut.ordinal()), checkedRows(dialog, R.id.pref_list, R.id.image_item_radio));
		dialog.findViewById(R.id.pref_close).performClick();
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.setting_home_transition).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Picking a row closes the dialog and stores the choice under the home key only, which
		// leaves the app transition at CubeOut. The activity then starts itself again.
		shadowOf((ListView) dialog.findViewById(R.id.pref_list)).performItemClick(TransitionEffect.CubeIn.ordinal());
		assertFalse(dialog.isShowing());
		assertEquals(TransitionEffect.CubeIn, TransitionEffect.fromPreference(PrefKeys.homeTransitionKey));
		assertEquals(TransitionEffect.CubeOut, TransitionEffect.fromPreference(PrefKeys.appTransitionKey));
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(LauncherSettingActivity.class.getName(), back.getComponent().getClassName());

		// Reopening the dialog must now check the stored CubeIn.
		activity.findViewById(R.id.setting_home_transition).performClick();
		assertEquals(List.of(TransitionEffect.CubeIn.ordinal()),
				checkedRows(ShadowDialog.getLatestDialog(), R.id.pref_list, R.id.image_item_radio));
	}

	/**
	 * Polls for up to 200 rounds of 25 ms, about 5 s, until the version text matches. It returns
	 * whatever is shown, so a timeout shows up as a failing assertEquals with the actual text.
	 */
	private String waitForVersion(LauncherSettingActivity activity, String expected) throws InterruptedException {
		TextView version = activity.findViewById(R.id.setting_version);
		for (int i = 0; i < 200 && !version.getText().toString().equals(expected); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return version.getText().toString();
	}

	/**
	 * The server is kept in a field so that tearDown can stop it even when the test fails.
	 */
	private void storeSays(String version) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), version.getBytes("UTF-8"));
		store = StoreServer.start(8091, file);
	}

	@Test
	public void newerStoreVersionIsShownAndEnablesUpdate() throws Exception {
		// A store version newer than the installed one is shown and enables the update row.
		storeSays("9.9.9");
		LauncherSettingActivity activity = open();
		assertEquals("Version 9.9.9", waitForVersion(activity, "Version 9.9.9"));
		assertTrue(activity.findViewById(R.id.setting_update).isEnabled());
	}

	@Test
	public void storeVersionEqualToInstalledOneLeavesUpdateOff() throws Exception {
		// The test expects 1.0.0 to equal the installed version, so the update row stays disabled.
		storeSays("1.0.0");
		LauncherSettingActivity activity = open();
		assertEquals("Version 1.0.0", waitForVersion(activity, "Version 1.0.0"));
		assertFalse(activity.findViewById(R.id.setting_update).isEnabled());
	}

	@Test
	public void defaultHomeOpensChooserOrResetDialogThatClearsThePreference() {
		ActivityController<LauncherSettingActivity> controller = Robolectric.buildActivity(LauncherSettingActivity.class).setup();
		LauncherSettingActivity activity = controller.get();
		PackageManager pm = activity.getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = activity.getPackageName();
		info.activityInfo.name = "com.tormefen.kr.launcher.Launcher";
		// Registers this launcher as a home activity. With no preferred home set, the click must
		// open the system chooser.
		shadowOf(pm).addResolveInfoForIntent(home, info);

		activity.findViewById(R.id.setting_default_home).performClick();
		assertEquals("com.android.internal.app.ResolverActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName launcher = new ComponentName(activity.getPackageName(), info.activityInfo.name);
		// Sets this launcher as the preferred home. The lifecycle pass lets the activity read that
		// state again on resume, after which its state text must say this launcher is the home.
		pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { launcher }, launcher);
		controller.pause().stop().restart().start().resume();
		assertEquals(activity.getString(R.string.setting_default_home_this),
				((TextView) activity.findViewById(R.id.setting_default_home_state)).getText().toString());
		activity.findViewById(R.id.setting_default_home).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HomeDialog);
		// With a preferred home set, the click opens HomeDialog instead. Reset must close it,
		// start nothing, clear the preferred activities for the package, and switch the state text
		// to none.
		dialog.findViewById(R.id.home_reset_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		List<ComponentName> preferred = new ArrayList<ComponentName>();
		pm.getPreferredActivities(new ArrayList<IntentFilter>(), preferred, activity.getPackageName());
		assertTrue(preferred.isEmpty());
		assertEquals(activity.getString(R.string.setting_default_home_none),
				((TextView) activity.findViewById(R.id.setting_default_home_state)).getText().toString());
	}
}
