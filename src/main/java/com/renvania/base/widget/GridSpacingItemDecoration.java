/*
 * Adds equal gaps between grid items, with the outer edges optional. Each gap is split between
 * neighbouring items, so every column gives up the same width.
 */
package com.renvania.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距：列间与行间留 spacing 像素，includeEdge 时四周也留
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column is position modulo spanCount, which matches the layout when each item takes
        // one span.
        int column = position % spanCount;
        // 每列分得的左右间距之和相同，各列宽度一致
        if (includeEdge) {
            // Example with 3 columns and 30 px: left/right are 30/10, 20/20 and 10/30, and each
            // inner gap is 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and the inner gaps stay 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
