/*
 * A general single-choice list dialog: the caller supplies the option labels, the preference key
 * and a SettingChangeHandler that stores the choice. onCreate derives the title and the default
 * from the key, reads the current value and hands it to OptionAdapter. A tap passes the key and
 * the position to the handler, returns to LauncherSettingActivity and closes the dialog. The close
 * button and Back leave the value untouched.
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
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.BaseDialog;
import com.tormefen.kr.launcher.prefs.AppPreferences;

public final class OptionDialog extends BaseDialog implements AdapterView.OnItemClickListener {

  private int selected;
  private SettingChangeHandler listener;
  private Context context;
  private ListView listView;
  private TextView titleView;
  private Button closeButton;
  private OptionAdapter adapter;
  private String prefKey;
  private String[] items;

  public OptionDialog(Context _context, String[] _items, String _key, SettingChangeHandler _listener) {
    super(_context, android.R.style.Theme_Translucent_NoTitleBar);
    context = _context;
    items = _items;
    prefKey = _key;
    this.listener = _listener;
  }

  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setupLayout(R.layout.dlg_list, false);
    // Every key other than pref_app_dir_align keeps this title and a default of 0.
    String title = context.getString(R.string.lb_common_notused);
    int defaultValue;
    // Case is ignored in this match, so a key such as "Pref_App_Dir_Align" also gets the alignment
    // title and the resource default.
    if (prefKey.compareToIgnoreCase("pref_app_dir_align") == 0) {
      defaultValue = context.getResources().getInteger(R.integer.def_app_dir_align);
      title = context.getString(R.string.lb_setting_appdir_align);
    } else {
      defaultValue = 0;
    }
    // The value is read in onCreate rather than in the constructor, so the list reflects what is
    // stored when the dialog is created.
    selected = AppPreferences.getInstance().getIntWithDefault(prefKey, defaultValue);
    titleView = (TextView) findViewById(R.id.list_title);
    titleView.setText(title);
    listView = (ListView) findViewById(R.id.list_item);
    adapter = new OptionAdapter(context, items, selected);
    listView.setAdapter(this.adapter);
    listView.setSelection(selected);
    listView.setOnItemClickListener(this);
    closeButton = (Button) findViewById(R.id.btn_close);
    closeButton.setOnClickListener(new DialogCloseListener(this));
  }

  public final void onItemClick(AdapterView adapterView, View view, int itemIdx, long l) {
    // With a null handler the tap still returns to settings and closes the dialog, but nothing is
    // stored.
    if (listener != null) {
      listener.saveValue(prefKey, itemIdx);
    }
    Intent intent = new Intent(context, LauncherSettingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
    dismiss();
  }

  public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
    }
    return true;
  }
}
