/*
 * Dismisses the given OptionDialog on click; nothing is saved, so the stored setting stays as it
 * was.
 */
package com.tormefen.kr.launcher.menu;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
  private OptionDialog dialog;

  DialogCloseListener(OptionDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
