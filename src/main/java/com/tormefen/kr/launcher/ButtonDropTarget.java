/*
 * A TextView that acts as a drag listener and drop target in the launcher's drag system. By
 * default it accepts no drops, tints the drag view with hoverColor on enter and resets it on exit,
 * and reports a hit rectangle stretched downward by a padding dimension. setLauncher must be
 * called before computeDragRect or getLocationInDragLayer, since both reach the launcher's drag
 * layer. dropEnabled stays false and hoverColor 0 unless other code changes them.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ButtonDropTarget extends TextView implements DragListener, DropTarget {

  protected boolean dropEnabled;
  protected final int animDuration;
  protected Launcher launcher;
  /**
   * Colour passed to the drag view on enter; the default 0 is the same value onDragExit passes.
   */
  protected int hoverColor = 0;
  protected SearchDropTargetBar searchDropTargetBar;
  /**
   * Pixels from drop_target_drag_padding that getHitRect adds to the bottom edge, so the reported
   * hit area extends below the view.
   */
  private int bottomExtension;

  public ButtonDropTarget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    Resources resources = getResources();
    animDuration = resources.getInteger(R.integer.config_dropTargetAnimDuration);
    bottomExtension = resources.getDimensionPixelSize(R.dimen.drop_target_drag_padding);
  }

  /**
   * Takes this view's bounds in drag-layer coordinates and builds an imageWidth by imageHeight box
   * after the left padding, vertically centred in the measured height. It then shifts that box up
   * and left by half the size difference, so the result is width by height and centred on the
   * image. Example: measured height 60, image 40x40, width and height 80: top moves down 10, then
   * the rect is offset by (-20, -20).
   */
  final Rect computeDragRect(int width, int height, int imageWidth, int imageHeight) {
    DragLayer layer = launcher.getDragLayer();
    Rect rect = new Rect();

    layer.getViewRectRelativeToSelf(this, rect);

    rect.left += getPaddingLeft();
    int top = rect.top + (getMeasuredHeight() - imageHeight) / 2;
    rect.set(rect.left, top, rect.left + imageWidth, top + imageHeight);

    int dx = -(width - imageWidth) / 2;
    int dy = -(height - imageHeight) / 2;
    rect.offset(dx, dy);

    return rect;
  }

  /**
   * Returns the first non-null drawable in getCompoundDrawables' left, top, right, bottom order,
   * or null when none is set.
   */
  protected final Drawable getFirstCompoundDrawable() {
    Drawable[] drawables = getCompoundDrawables();
    Drawable drawable = null;
    for (int i = 0; i < drawables.length; i++) {
      if (drawables[i] != null) {
        drawable = drawables[i];
        break;
      }
    }
    return drawable;
  }

  final void setLauncher(Launcher launcher) {
    this.launcher = launcher;
  }

  public final void setSearchDropTargetBar(SearchDropTargetBar searchDropTargetBar) {
    this.searchDropTargetBar = searchDropTargetBar;
  }

  @Override public void onDragStart(DragSource source, Object info) {

  }

  @Override public void onFling(DragObject dragObject, PointF velocity) {

  }

  @Override public final void getLocationInDragLayer(int[] location) {
    launcher.getDragLayer().getLocationInDragLayer(this, location);
  }

  @Override public boolean acceptDrop(DragObject dragObject) {
    return false;
  }

  @Override public void onDragOver(DragObject dragObject) {

  }

  @Override public final boolean isDropEnabled() {
    return dropEnabled;
  }

  @Override public void onDragEnd() {

  }

  /**
   * Tints the drag view with hoverColor while hovering; leaving clears the tint.
   */
  @Override public void onDragEnter(DragObject dragObject) {
    dragObject.dragView.setColor(hoverColor);
  }

  @Override public final void onDrop(DragObject dragObject) {

  }

  @Override public void onDragExit(DragObject dragObject) {
    dragObject.dragView.setColor(0);
  }

  @Override public void getHitRect(Rect outRect) {
    super.getHitRect(outRect);
    outRect.bottom += bottomExtension;
  }
}
