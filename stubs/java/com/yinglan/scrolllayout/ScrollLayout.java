/* Stand-in for ScrollLayout (com.yinglan.scrolllayout), which no registry here serves: a panel dragged down from open to closed (half its height) and back, snapping to the nearer end and reporting its status. */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Takes over a vertical drag once it passes the touch slop, moves the content down by between 0
 * and half the height, and on release snaps to the nearer end: with height 800, a 250 px drag
 * passes 200 and closes.
 */
public class ScrollLayout extends FrameLayout {

    /**
     * Only OPENED and CLOSED are ever set here; EXIT is never reached, unlike the library's
     * layout, which can also scroll to an exit position.
     */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private final int touchSlop;
    private OnScrollChangedListener listener;
    private Status status = Status.OPENED;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    private int closedOffset() {
        return getHeight() / 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            boolean down = dy > touchSlop && !canScrollUp(this);
            boolean up = dy < -touchSlop && getScrollY() < 0;
            dragging = down || up;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = (int) Math.max(-closedOffset(), Math.min(0, getScrollY() - (ev.getY() - lastY)));
                lastY = ev.getY();
                scrollTo(0, target);
                if (listener != null) {
                    listener.onScrollProgressChanged(closedOffset() == 0 ? 0f : -target / (float) closedOffset());
                    listener.onChildScroll(-target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean closed = -getScrollY() > closedOffset() / 2;
                scrollTo(0, closed ? -closedOffset() : 0);
                status = closed ? Status.CLOSED : Status.OPENED;
                if (listener != null) listener.onScrollFinished(status);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
