/*
 * Lets the user choose the swipe gesture setting from a radio list built from a string array. The
 * constructor reads the stored index once, using 0 when none is stored, and OptionAdapter uses it
 * to mark the current row. A tap stores the tapped position, returns to LauncherSettingActivity
 * and dismisses the dialog. The close button and Back dismiss it without storing anything.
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
import com.tormefen.kr.launcher.dialog.BaseDialog;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

public final class IntSettingDialog extends BaseDialog implements AdapterView.OnItemClickListener {
  private OptionAdapter adapter;
  private Context context;
  private int selected;
  private Button closeButton;
  private ListView listView;

  public IntSettingDialog(Context _context) {
    super(_context, android.R.style.Theme_Translucent_NoTitleBar);
    context = _context;
    selected = AppPreferences.getInstance().getIntWithDefault(PrefKeys.swipeGestureKey, 0);
  }

  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setupLayout(R.layout.dlg_pref_int, false);
    listView = (ListView) findViewById(R.id.pref_list);
    adapter = new OptionAdapter(context, context.getResources().getStringArray(R.array.lbarr_swipe_gesture), selected);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // Scrolls the list so the current choice is in view.
    listView.setSelection(selected);
    closeButton = (Button) findViewById(R.id.pref_close);
    closeButton.setOnClickListener(new IntSettingDialogCloseListener(this));
  }

  public final void onItemClick(AdapterView adapterView, View view, int itemIdx, long id) {
    AppPreferences.getInstance().putInt(PrefKeys.swipeGestureKey, itemIdx);
    Intent intent = new Intent(context, LauncherSettingActivity.class);
    // These are the same flags the other setting dialogs use, so an existing settings activity is
    // brought back rather than a second one started.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
    dismiss();
  }

  /**
   * Consumes all key releases; only Back closes the dialog.
   */
  public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
    }
    return true;
  }
}
