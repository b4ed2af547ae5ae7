/*
 * Holds the label and radio views of one OptionAdapter row, kept in the row's tag.
 */
package com.tormefen.kr.launcher.menu;

import android.widget.RadioButton;
import android.widget.TextView;

final class ItemHolder {
  public TextView label;
  public RadioButton radio;

  ItemHolder(OptionAdapter adapter) {
    super();
  }
}
