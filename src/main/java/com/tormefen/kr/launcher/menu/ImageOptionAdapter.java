/*
 * Feeds a ListView with transition names. Each row gets the preview drawable from iconIds at the
 * same position, and the row equal to selected gets a filled radio drawable. Rows are inflated
 * once and then recycled, with an ImageItemHolder kept in the view tag so child views need no new
 * lookups. The selected index is fixed at construction.
 */
package com.tormefen.kr.launcher.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

public final class ImageOptionAdapter extends BaseAdapter {
  private Context context;
  private int selected;
  private String[] items;
  private ImageItemHolder holder = null;
  /**
   * Icons are matched to labels by index, so this array needs at least as many entries as the
   * label array, in the same order. With 13 entries here, a 14th label would throw
   * ArrayIndexOutOfBoundsException in getView.
   */
  private final int[] iconIds = new int[]{R.drawable.dlg_anim_normal,
                                          R.drawable.dlg_anim_no,
                                          R.drawable.dlg_anim_tablet,
                                          R.drawable.dlg_anim_cube_in,
                                          R.drawable.dlg_anim_cube_out,
                                          R.drawable.dlg_anim_slide_in,
                                          R.drawable.dlg_anim_stack_in_big_small,
                                          R.drawable.dlg_anim_stack_out_big_small,
                                          R.drawable.dlg_anim_stack_out_left_right,
                                          R.drawable.dlg_anim_cross_rotate,
                                          R.drawable.dlg_anim_fade,
                                          R.drawable.dlg_anim_thin_small_big,
                                          R.drawable.dlg_anim_thin_big_small};

  public ImageOptionAdapter(Context _context, String[] _items, int _selected) {
    super();
    this.context = _context;
    this.items = _items;
    this.selected = _selected;
  }

  public final int getCount() {
    return items.length;
  }

  public final Object getItem(int i) {
    return items[i];
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int itemIdx, View view, ViewGroup viewGroup) {
    // A null view means no recycled row is available, so a new row is inflated and its child views
    // are cached in a fresh holder.
    if (view == null) {
      holder = new ImageItemHolder(this);
      view = LayoutInflater.from(this.context).inflate(R.layout.item_image_radio, null);
      view.findViewById(R.id.image_item_layout);
      holder.icon = (ImageView) view.findViewById(R.id.item_img);
      holder.label = (TextView) view.findViewById(R.id.image_item_label);
      holder.radio = (RadioButton) view.findViewById(R.id.image_item_radio);
      view.setTag(holder);
    } else {
      // A recycled row carries the holder that was set as its tag when it was first inflated.
      holder = (ImageItemHolder) view.getTag();
    }
    holder.icon.setImageResource(iconIds[itemIdx]);
    // The radio state is drawn as a right-hand compound drawable rather than the checked flag.
    // Both branches set it because a recycled row may still show the previous row's marking.
    if (selected == itemIdx) {
      holder.radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_radio_selected, 0);
    } else {
      holder.radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_radio_nonselected, 0);
    }
    holder.label.setText(getItem(itemIdx).toString());
    return view;
  }
}
