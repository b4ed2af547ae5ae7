/*
 * A text-only version of the option list. Each string becomes a row with a label and a radio
 * drawable, which is filled only for the position passed as selected. Rows are recycled by the
 * ListView, and each keeps an ItemHolder in its tag.
 */
package com.tormefen.kr.launcher.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

public final class OptionAdapter extends BaseAdapter {
  private Context context;
  private int selected;
  private String[] items;
  private ItemHolder holder = null;

  public OptionAdapter(Context _context, String[] _items, int _selected) {
    super();
    context = _context;
    items = _items;
    selected = _selected;
  }

  public final int getCount() {
    return items.length;
  }

  public final Object getItem(int index) {
    return items[index];
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int itemIdx, View view, ViewGroup viewGroup) {
    if (view == null) {
      holder = new ItemHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.item_radio, null);
      view.findViewById(R.id.item_layout);
      holder.label = (TextView) view.findViewById(R.id.item_label);
      holder.radio = (RadioButton) view.findViewById(R.id.item_radio);
      view.setTag(holder);
    } else {
      holder = (ItemHolder) view.getTag();
    }
    // Both branches set the drawable because a recycled row may still carry the previous row's
    // marking.
    if (selected == itemIdx) {
      holder.radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_radio_selected, 0);
    } else {
      holder.radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_radio_nonselected, 0);
    }
    holder.label.setText(getItem(itemIdx).toString());
    return view;
  }
}
