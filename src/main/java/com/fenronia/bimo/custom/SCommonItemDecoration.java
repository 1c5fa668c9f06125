/*
 * Looks up a SpacingConfig by each item's view type and sets that item's offsets; view types with
 * no config get no spacing. Under a GridLayoutManager the horizontal space is split by span
 * position so that columns come out equal in width. Any other layout manager is treated as a
 * single span.
 */
package com.fenronia.bimo.custom;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** Grid spacing chosen per view type. */
public class SCommonItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keyed by adapter view type.
     */
    private final SparseArray<SpacingConfig> configs;

    public SCommonItemDecoration(SparseArray<SpacingConfig> configs) {
        this.configs = configs;
    }

    public static class SpacingConfig {
        final int horizontalSpace;
        final int verticalSpace;
        final boolean hasSideEdge;
        final boolean hasLastEdge;

        /** Space between columns and rows; whether the outer sides and the last row get it too. */
        public SpacingConfig(int horizontalSpace, int verticalSpace, boolean hasSideEdge, boolean hasLastEdge) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
            this.hasSideEdge = hasSideEdge;
            this.hasLastEdge = hasLastEdge;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position, so they keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SpacingConfig config = configs.get(parent.getAdapter().getItemViewType(position));
        if (config == null) {
            return;
        }
        // Values for a layout that is not a grid: one column, with each item spanning it.
        int spanCount = 1, spanIndex = 0, spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            spanSize = manager.getSpanSizeLookup().getSpanSize(position);
            spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        int h = config.horizontalSpace;
        if (config.hasSideEdge) {
            // With outer edges, h=30 and 3 spans gives left/right of 30/10, 20/20 and 10/30. Each
            // cell gets 40 in total, and every gap, including the two outer sides, comes to 30.
            outRect.left = h - spanIndex * h / spanCount;
            outRect.right = (spanIndex + spanSize) * h / spanCount;
        } else {
            // Without outer edges, h=30 and 3 spans gives 0/20, 10/10 and 20/0. Each cell gets 20
            // in total, the inner gaps are 30 and the outer sides are 0.
            outRect.left = spanIndex * h / spanCount;
            outRect.right = h - (spanIndex + spanSize) * h / spanCount;
        }
        // Every item gets the vertical space above it, including those in the first row.
        outRect.top = config.verticalSpace;
        // Only the last adapter item gets bottom space, so in a grid the other cells of the final
        // row do not.
        if (config.hasLastEdge && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = config.verticalSpace;
        }
    }
}
