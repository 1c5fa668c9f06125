/*
 * Computes per-item offsets for a grid RecyclerView from the item's adapter position. The column
 * is the position modulo spanCount, and the horizontal gap is split between neighbouring columns
 * so every gap adds up to spacing. Top and bottom offsets use edgeSpacing instead, and includeEdge
 * picks one of two layouts. spanCount must be non-zero.
 */
package com.fenronia.bimo.custom.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int edgeSpacing;// 边距
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int edgeSpacing,boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {//如果有四周边
            // For spanCount 3 and spacing 30, columns 0 to 2 get left/right 30/10, 20/20 and
            // 10/30, so both outer edges and each inner gap get 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) { // 第一排
                outRect.top = edgeSpacing;
            }
            outRect.bottom = edgeSpacing;
        } else {//如果没有四周边
            // With spanCount 3 and spacing 30 this gives 0/20, 10/10 and 20/0, so the outer edges
            // get nothing. Only rows after the first get a top offset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }
}
