/*
 * Spaces grid cells by giving each child offsets worked out from its adapter position.
 */
package com.elrovex.choosealbum.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：格子之间的行距、列距均匀，四周不留边
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowSpacing;
        this.mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children with no adapter position, e.g. ones being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        // 每格左右留白之和相同，各列宽度一致
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        // Only rows after the first get a top gap.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
