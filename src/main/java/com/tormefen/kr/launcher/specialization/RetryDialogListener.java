/*
 * Button handler for the no-results dialog: the positive button restarts location setup on the
 * activity, and any other button just dismisses.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.DialogInterface;

final class RetryDialogListener
  implements DialogInterface.OnClickListener
{
  private SearchCallback owner;

  RetryDialogListener(SearchCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == DialogInterface.BUTTON_POSITIVE)
      owner.activity.initLocation();
    else
      dialog.dismiss();
  }
}
