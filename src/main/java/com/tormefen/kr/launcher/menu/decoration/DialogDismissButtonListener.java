/*
 * Click listener that closes the given MessagePopup by dismissing it; the activity passed in is
 * not kept.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

final class DialogDismissButtonListener
  implements View.OnClickListener
{
  private final MessagePopup dialog;

  DialogDismissButtonListener(LandscapeModeActivity activity, MessagePopup dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
