/*
 * A RecyclerView that claims touch gestures from its parents when they start and gives them back
 * once a move is clearly vertical. That way, a vertically scrolling parent can still scroll while
 * horizontal drags stay in this list. The decision compares each move against the last down
 * position, using the system touch slop.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * The system distance a finger must move before a drag counts as scrolling, scaled to the
     * screen density.
     */
    private int touchSlop;

    /**
     * Coordinates of the most recent ACTION_DOWN, used as the origin for every following move
     * check.
     */
    int downX;
    int downY;

    public HorizontalRecyclerView(@androidx.annotation.NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                // Parents are blocked from intercepting right away, so they cannot take the
                // gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getY();
                int moveX = (int) e.getX();
                // For example, with touchSlop 8, a dy of 20 and a dx of 10 gives 20 > 8 and 10 <
                // 16, so the parent is allowed to intercept. A dx of 20 keeps the gesture here.
                if (Math.abs(moveY - downY) > touchSlop && Math.abs(moveX - downX) < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        // The event always passes to super, so the list's own scrolling and flinging still run.
        return super.onTouchEvent(e);
    }
}
