/*
 * The activity registers itself with the application in onCreate and clears that registration in
 * onDestroy. The tab bar is built in onPostCreate, after the subclass's onCreate has set the
 * layout, and tab changes go through setTabState, which records the tab and updates the bar's
 * selection. Dialog 1000 is built once per id by onCreateDialog, and onPrepareDialog fills it from
 * the request bundle before every showing, so its message and the keys its confirm button stores
 * always come from the latest request.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.ViewGroup;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

import java.util.ArrayList;

/**
 * The themes menu: a screen with the menu's tab bar (R.id.menu_tabs, see ContentHost). Tab 0 is
 * the main one, tab 1 the content store. It shows the dialogs that JsBridge asks for: consent
 * (1000), content error (1001) and no network (1002).
 */
public abstract class MenuActivity extends Activity {
	/**
	 * Null until onPostCreate runs, so setTabState, switchToMain and openTab rely on it having run
	 * first.
	 */
	ContentHost tabHost;
	// The preferences the consent dialog on show asks for.
	private ArrayList<String> consentPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LauncherApplication) getApplication()).setMenuActivity(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Built here rather than in onCreate because only after the subclass's onCreate has called
		// setContentView can R.id.menu_tabs be found.
		tabHost = new ContentHost(this, (ViewGroup) findViewById(R.id.menu_tabs));
		setTabState(0);
	}

	@Override
	protected void onDestroy() {
		LauncherApplication app = (LauncherApplication) getApplication();
		// Clears the application's reference only if it still points at this activity, so a newer
		// menu activity that registered in the meantime stays registered.
		if (app.getMenuActivity() == this)
			app.setMenuActivity(null);
		super.onDestroy();
	}

	final void setTabState(int tab) {
		tabHost.tabState.currentTab = tab;
		ContentHost.selectTab(tabHost, tab);
	}

	final void switchToMain() {
		setTabState(0);
	}

	/**
	 * Tab 0 only reselects the main tab; any other index marks that tab and then opens the content
	 * store, so openTab(1) selects tab 1 before the store opens.
	 */
	final void openTab(int tab) {
		if (tab == 0) {
			switchToMain();
		} else {
			setTabState(tab);
			((LauncherApplication) getApplication()).openContentStore();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1000:
			// The consent dialog needs the request bundle, so without one no dialog is created.
			if (args == null)
				return null;
			builder.setTitle(R.string.need_pref_title);
			// Left empty here because this runs only once per id; onPrepareDialog sets the real
			// message on each showing.
			builder.setMessage("");
			builder.setPositiveButton(R.string.need_pref_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this).edit();
					// consentPrefs holds the "needPref" keys of the latest showing; each key is
					// set to true and written in one synchronous commit.
					for (String pref : consentPrefs)
						editor.putBoolean(pref, true);
					editor.commit();
				}
			});
			builder.setNegativeButton(R.string.need_pref_cancel, null);
			break;
		case 1001:
			builder.setMessage(R.string.themes_content_error);
			builder.setPositiveButton(android.R.string.ok, null);
			break;
		case 1002:
			builder.setMessage(R.string.themes_network_error);
			builder.setPositiveButton(android.R.string.ok, null);
			break;
		default:
			return super.onCreateDialog(id, args);
		}
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (id == 1000 && args != null) {
			// Read again on every showing, so a confirm stores only the keys of the current
			// request.
			consentPrefs = args.getStringArrayList("needPref");
			((AlertDialog) dialog).setMessage(Html.fromHtml(consentMessage(args.getStringArrayList("needType"))));
		}
		super.onPrepareDialog(id, dialog, args);
	}

	// 1: pictures, 2: videos, 3: music.
	private String consentMessage(ArrayList<String> types) {
		String message = "";
		// Each recognised code appends its string, so ["1","3"] gives the picture text followed by
		// the music text; unknown codes add nothing, and an empty list leaves the message empty.
		for (String type : types) {
			if (type.equals("1"))
				message += getString(R.string.need_picture_pref);
			else if (type.equals("2"))
				message += getString(R.string.need_video_pref);
			else if (type.equals("3"))
				message += getString(R.string.need_music_pref);
		}
		return message;
	}
}
