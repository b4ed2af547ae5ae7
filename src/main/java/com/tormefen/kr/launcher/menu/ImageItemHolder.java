/*
 * Caches the icon, label and radio views of one inflated row, so ImageOptionAdapter can reuse them
 * without looking them up again.
 */
package com.tormefen.kr.launcher.menu;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class ImageItemHolder {
  public ImageView icon;
  public TextView label;
  public RadioButton radio;

  ImageItemHolder(ImageOptionAdapter adapter) {
    super();
  }
}
