/*
 * Dismisses the given AnimationDialog when its close button is clicked, leaving the stored
 * transition unchanged.
 */
package com.tormefen.kr.launcher.menu;

import android.view.View;

final class AnimationDialogCloseListener implements View.OnClickListener {
  private AnimationDialog dialog;

  AnimationDialogCloseListener(AnimationDialog _dialog) {
    super();
    dialog = _dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
