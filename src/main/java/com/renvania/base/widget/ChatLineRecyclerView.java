/*
 * Watches each vertical drag on a chat list and, when the finger lifts or the gesture is
 * cancelled, tells an OnTransListener whether the whole gesture went down or up.
 * dispatchTouchEvent records the starting Y on down, refreshes top and bottom edge flags on every
 * move through updateEdgeState, and compares the final Y with the start on up. Every case of the
 * switch asks the parent not to intercept, so the list keeps the gesture. Events are still passed
 * to RecyclerView afterwards, so normal scrolling goes on as usual.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChatLineRecyclerView extends RecyclerView {

    /**
     * Y of the previous event in the gesture; updateEdgeState compares against it to tell the
     * direction of each single move step.
     */
    private float lastY = 0;
    private float downY = 0;
    private float upY = 0;
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private boolean isAtTop = false, isAtBottom = false;
    private OnTransListener transListener;

    public void setOnTransListener(OnTransListener transListener) {
        this.transListener = transListener;
    }

    public interface OnTransListener {
        void onSwipeUp();

        void onSwipeDown();
    }

    public ChatLineRecyclerView(Context context) {
        this(context, null);
    }

    public ChatLineRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChatLineRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY(); //记住此时的y坐标
                downY = ev.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                updateEdgeState(nowY);

                if (isAtBottom || isAtTop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = nowY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upY = ev.getY();

                if (null != transListener) {
                    // Compares the end with the start of the whole gesture, not the last step:
                    // down at 300 and up at 250 gives -50, so onSwipeUp; an unmoved tap gives 0
                    // and also counts as up.
                    if (upY - downY > 0) {
                        transListener.onSwipeDown();
                    } else {
                        transListener.onSwipeUp();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Needs a LinearLayoutManager already set, since the cast and the position lookups below
     * depend on it.
     */
    private void updateEdgeState(float nowY) {
        isAtTop = false;
        isAtBottom = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
        firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int visibleRows = layoutManager.getChildCount();
        int allRows = layoutManager.getItemCount();
        if (visibleRows > 0) {
            // Bottom means the last item is fully visible and this step moves the finger up or not
            // at all; top means the first item is fully visible and the finger moves down.
            if (lastVisiblePosition == allRows - 1) {
                if (nowY <= lastY) {
                    isAtBottom = true;
                } else if (firstVisiblePosition == 0 && nowY > lastY) {
                    isAtTop = true;
                }
            } else if (firstVisiblePosition == 0 && nowY >= lastY) {
                isAtTop = true;
            }
        }
    }
}
