/*
 * Linear layout manager whose smooth scrolls run at a tunable speed. Each smoothScrollToPosition
 * call builds a new LinearSmoothScroller whose calculateSpeedPerPixel returns milliseconds per
 * pixel, derived from speedFactor, so a larger factor scrolls more slowly. setSlowSpeed and
 * setFastSpeed replace the factor, and the change applies to the next smooth scroll.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义滑动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Divided by density in calculateSpeedPerPixel. The constructor value is not density-scaled,
     * but the setters are. At density 3 the initial factor gives 0.01 ms per pixel, setFastSpeed
     * gives 0.09 / 3 = 0.03 ms per pixel, and setSlowSpeed gives 0.9 / 3 = 0.3 ms per pixel.
     */
    private float speedFactor;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        this.speedFactor = 0.03f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from this layout manager, so the scroller knows which
                        // way the target lies relative to the visible items.
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return (speedFactor / displayMetrics.density);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSlowSpeed() {
        speedFactor = context.getResources().getDisplayMetrics().density * 0.3f;
    }

    public void setFastSpeed() {
        speedFactor = context.getResources().getDisplayMetrics().density * 0.03f;
    }
}
