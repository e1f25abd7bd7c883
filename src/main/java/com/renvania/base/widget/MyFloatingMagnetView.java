/*
 * Floating frame layout dragged vertically inside its parent; on release it animates toward a y
 * clamped into the parent, and a short touch counts as a click. ACTION_DOWN records the starting
 * position and time, refreshes maxX and maxY from the parent and cancels any running animation.
 * ACTION_MOVE follows the finger in y only. ACTION_UP starts MagnetAnimator, which moves y toward
 * its target on the main thread over 400 ms. A y saved when turning landscape is restored by the
 * next non-landscape configuration change.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MyFloatingMagnetView extends FrameLayout {

    public static final int MARGIN = 13;
    //click event max time interval
    private static final int CLICK_TIME_MS = 150;
    /**
     * Parent width minus view width; maxY is the parent height. Both are refreshed by updateBounds
     * and stay 0 until the first touch or configuration change.
     */
    protected int maxX;
    private int maxY;
    protected MagnetAnimator animator;
    private int minY;
    private long downTime;
    private float downX;
    private float downY;
    private float touchRawX;
    private float touchRawY;
    /**
     * Y remembered on turning landscape; 0 doubles as nothing saved.
     */
    private float savedY;
    private boolean isOnLeft = true;
    private MagnetViewListener magnetListener;

    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }

    public MyFloatingMagnetView(Context context) {
        this(context, null);
    }

    public MyFloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        animator = new MagnetAnimator();
        //Y方向的最小值
        minY = com.imuxuan.floatingview.utils.SystemUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every non-null event returns true so the view keeps receiving the rest of the gesture.
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch(event);
                updateBounds();
                animator.cancel();
                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition(event);
                break;

            case MotionEvent.ACTION_UP:
                clearSavedY();
                snapToEdge();

                // Judged by elapsed time alone, so a drag released within 150 ms also counts as a
                // click.
                if (isClickEvent()) {
                    notifyClick();
                }
                break;
        }
        return true;
    }

    protected void notifyClick() {
        if (magnetListener != null) {
            magnetListener.onClick(this);
        }
    }

    protected boolean isClickEvent() {
        long time = System.currentTimeMillis() - downTime;
        return time < CLICK_TIME_MS;
    }

    private void updatePosition(MotionEvent event) {
        // Raw screen coordinates keep the reference fixed while the view moves: from downY 300 and
        // raw y 500, a finger at raw 560 gives 360. The bottom clamp runs last, so it wins if the
        // parent is too short for minY.
        float y = downY + event.getRawY() - touchRawY;
        if (y < minY) {
            y = minY;
        }
        if (y > maxY - getHeight()) {  //beyond bottom
            y = maxY - getHeight();
        }
        setY(y);
    }

    private void recordTouch(MotionEvent event) {
        downX = getX();
        downY = getY();
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    protected void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            maxY = parent.getHeight();
        }
    }

    public void snapToEdge() {
        animateToEdge(false, false);
    }

    public void animateToEdge(boolean isOnLeft, boolean backToSavedY) {
        // The parameter shadows the isOnLeft field. goalY is clamped to 0 through maxY minus
        // height: with maxY 1000 and height 100, y 950 becomes 900.
        float goalX = isOnLeft ? MARGIN : maxX - MARGIN;
        float y = getY();
        // A saved y replaces the current one and is consumed, unless backToSavedY is true.
        if (!backToSavedY && savedY != 0) {
            float lastY = savedY;
            clearSavedY();
            y = lastY;
        }
        float goalY = Math.min(Math.max(0, y), maxY - getHeight());
        animator.start(goalX, goalY);
    }

    private void clearSavedY() {
        savedY = 0;
    }

    protected boolean updateEdgeSide() {
        isOnLeft = getX() < maxX / 2;
        return isOnLeft;
    }

    public void notifyDrag() {
        if (magnetListener != null) {
            magnetListener.onDrag(this);
        }
    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            rememberY(isLandscape);
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateBounds();
                    animateToEdge(isOnLeft, isLandscape);
                }
            });
        }
    }

    private void rememberY(boolean isLandscape) {
        if (isLandscape) {
            savedY = getY();
        }
    }

    public interface MagnetViewListener {

        //被点击时回调
        void onClick(MyFloatingMagnetView magnetView);

        void onDrag(MyFloatingMagnetView magnetView);
    }

    protected class MagnetAnimator implements Runnable {

        private static final int ANIMATE_DURATION = 400;
        private float targetX;
        private float targetY;
        private long startTime;
        private Handler handler = new Handler(Looper.getMainLooper());

        void start(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Progress runs from 0 to 1 over ANIMATE_DURATION ms, and each frame moves that
            // fraction of the remaining y distance: 100 px short at progress 0.5 moves 50, and at
            // 1 it lands on targetY. x never changes here.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / (float) ANIMATE_DURATION);
            //不设置x方向收边回弹
            float deltaX =  0;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                // Reposts itself on the main looper until progress reaches 1; cancel removes the
                // pending post.
                handler.post(this);
            }
        }

        private void cancel() {
            handler.removeCallbacks(this);
        }
    }
}
