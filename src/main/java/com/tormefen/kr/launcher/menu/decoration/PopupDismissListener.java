/*
 * Click listener that dismisses its MessagePopup when the view is clicked; the activity argument
 * is ignored.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

final class PopupDismissListener
  implements View.OnClickListener
{
  private final MessagePopup dialog;

  PopupDismissListener(LandscapeModeActivity activity, MessagePopup dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
