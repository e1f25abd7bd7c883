/*
 * Lays out a list that snaps one page at a time and reports, through an optional listener, when a
 * page view attaches, detaches or settles. scrollVerticallyBy records the last scroll delta, which
 * the attach and detach callbacks read to tell the scroll direction. When scrolling stops, the
 * view chosen by the snap helper is reported as attached.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class FemaleMeetLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper snapHelper;
    private OnChildAttachListener listener;
    /**
     * Sign gives direction: positive dy scrolls toward later items, negative toward earlier ones.
     */
    private int lastScrollDy;

    public OnChildAttachListener getListener() {
        return listener;
    }

    public void setListener(OnChildAttachListener listener) {
        this.listener = listener;
    }



    /**
     * This constructor also creates snapHelper, which onAttachedToWindow and onScrollStateChanged
     * use.
     */
    public FemaleMeetLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    public FemaleMeetLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Registered on attach and removed in onDetachedFromWindow, so the child callbacks run
        // only while this manager is attached.
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnChildAttachStateChangeListener(this);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // An attach is reported only when the last delta equals the page height, e.g. a page 1920
        // px tall with dy = 1920 or -1920; partial drags report nothing. A delta of 0 falls into
        // the else branch.
        if (lastScrollDy > 0) {
            if (listener != null && Math.abs(lastScrollDy) == view.getHeight()) {
                //在下方滑上来
                listener.onChildAttached(false, view);
            }
        } else {
            if (listener != null && Math.abs(lastScrollDy) == view.getHeight()) {
                //在上面滑下去
                listener.onChildAttached(true, view);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Unlike attach, every detach is reported; dy = 0 counts as the positive direction here.
        if (lastScrollDy >= 0) {
            if (listener != null) {
                listener.onChildDetached(true, view);
            }
        } else {
            if (listener != null) {
                listener.onChildDetached(false, view);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The snap view is reported as attached with false whatever the direction of the
            // scroll that just ended.
            View snapView = snapHelper.findSnapView(this);
            if (listener != null) {


                listener.onChildAttached(false, snapView);
            }

        }
        super.onScrollStateChanged(state);
    }
}
