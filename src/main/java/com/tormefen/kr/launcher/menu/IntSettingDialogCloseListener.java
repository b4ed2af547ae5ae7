/*
 * Dismisses the given IntSettingDialog when its close button is clicked, without saving any swipe
 * gesture choice.
 */
package com.tormefen.kr.launcher.menu;

import android.view.View;

final class IntSettingDialogCloseListener implements View.OnClickListener {
  private IntSettingDialog dialog;

  IntSettingDialogCloseListener(IntSettingDialog _dialog) {
    super();
    dialog = _dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
