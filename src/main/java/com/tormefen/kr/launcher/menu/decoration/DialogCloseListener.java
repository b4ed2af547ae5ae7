/*
 * Click listener that dismisses the popup it was built with; the activity argument is not stored.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

final class DialogCloseListener implements View.OnClickListener
{
  private final MessagePopup dialog;

  DialogCloseListener(LandscapeModeActivity activity, MessagePopup dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
