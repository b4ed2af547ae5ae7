/*
 * Shows a translucent dialog listing transition effects with preview icons, so the user can pick
 * one for either the home-screen or the app transition. The constructor reads the stored choice,
 * and onCreate builds the list around it through ImageOptionAdapter. A tap writes the tapped index
 * under the matching preference key, returns to LauncherSettingActivity and closes the dialog. The
 * close button and the Back key close it without saving.
 */
package com.tormefen.kr.launcher.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.TransitionEffect;
import com.tormefen.kr.launcher.dialog.BaseDialog;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

/**
 * One dialog serves two settings: the home transition when forHomeTransition is true, the app
 * transition otherwise.
 */
public final class AnimationDialog extends BaseDialog implements AdapterView.OnItemClickListener {
  private ImageOptionAdapter adapter;
  private Context context;
  private boolean forHomeTransition;
  private int selected;
  private Button closeButton;
  private ListView listView;

  public AnimationDialog(Context _context, boolean _forHomeTransition) {
    super(_context, android.R.style.Theme_Translucent_NoTitleBar);
    context = _context;
    forHomeTransition = _forHomeTransition;
    if (forHomeTransition) {
      // The stored value is a list position, so this default marks the CubeOut row only while the
      // string array lists effects in TransitionEffect order.
      selected = AppPreferences.getInstance().getIntWithDefault(PrefKeys.homeTransitionKey, TransitionEffect.CubeOut.ordinal());
    } else {
      selected = AppPreferences.getInstance().getIntWithDefault(PrefKeys.appTransitionKey, TransitionEffect.CubeOut.ordinal());
    }
  }

  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setupLayout(R.layout.dlg_anim, false);
    listView = (ListView) findViewById(R.id.pref_list);
    // selected is read only here, so the marked row shows the value from construction; it is never
    // refreshed because a tap closes the dialog at once.
    adapter = new ImageOptionAdapter(context, context.getResources().getStringArray(R.array.lbarr_animation), selected);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // Scrolls the list so the stored choice is in view when the dialog opens.
    listView.setSelection(selected);
    closeButton = (Button) findViewById(R.id.pref_close);
    closeButton.setOnClickListener(new AnimationDialogCloseListener(this));
  }

  public final void onItemClick(AdapterView adapterView, View view, int itemIdx, long id) {
    if (forHomeTransition) {
      // The tapped list position itself becomes the stored value, with no mapping in between.
      AppPreferences.getInstance().putInt(PrefKeys.homeTransitionKey, itemIdx);
    } else {
      AppPreferences.getInstance().putInt(PrefKeys.appTransitionKey, itemIdx);
    }
    Intent intent = new Intent(context, LauncherSettingActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses a running settings activity and removes any activities
    // above it, instead of stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
    dismiss();
  }

  /**
   * Returning true consumes every key release, but only Back has an effect, so other keys do
   * nothing while the dialog shows.
   */
  public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
    }
    return true;
  }
}
