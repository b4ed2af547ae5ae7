package com.tormefen.kr.launcher.preview;

import android.view.ViewGroup;

public final class GridLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean selected;
    int left;
    int top;
    boolean fixed;
    boolean dirty;
    public int column;
    public int row;
    private int columnSpan;
    private int rowSpan;

    public GridLayoutParams(int column, int row, int columnSpan, int rowSpan) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.column = column;
        this.row = row;
        // spans are always a single cell, the requested spans are ignored
        this.columnSpan = 1;
        this.rowSpan = 1;
    }

    /**
     * Computes this cell's size and offset from its column and row. For example, with cellWidth
     * 100, horizontalGap 10, leftPadding 5 and column 2, left is 5 + 110 * 2 + leftMargin
     * = 225 + leftMargin.
     */
    public final void layoutCell(int cellWidth, int cellHeight, int horizontalGap, int verticalGap, int leftPadding, int topPadding) {
        int cellsHorizontalSpan = columnSpan;
        int cellsVerticalSpan = rowSpan;
        int cellXIndex = column;
        int cellYIndex = row;

        // Spans are always 1, so the gap term is zero and width is cellWidth minus the side
        // margins.
        width = (cellWidth * cellsHorizontalSpan + ((cellsHorizontalSpan - 1) * horizontalGap)) - leftMargin - rightMargin;
        height = (cellHeight * cellsVerticalSpan + ((cellsVerticalSpan - 1) * verticalGap)) - topMargin - bottomMargin;

        left = leftPadding + (cellWidth + horizontalGap) * cellXIndex + leftMargin;
        top = topPadding + (cellHeight + verticalGap) * cellYIndex + topMargin;
    }

}
