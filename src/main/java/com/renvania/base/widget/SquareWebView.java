/*
 * LollipopFixedWebView that measures square from its width spec and, on every touch event it
 * dispatches, asks its parent not to intercept touches.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SquareWebView extends LollipopFixedWebView {
    public SquareWebView(Context context) {
        super(context);
    }

    public SquareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The height spec is replaced by the width spec, so a width of 320px gives a 320px tall page
     * area.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置宽高比例为1:1
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //当该容器接收到事件的时候，通知父容器不要拦截该事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // The request is repeated for every event, including the initial down event, so ancestors
        // that scroll do not take over the gesture from the web content.
        return super.dispatchTouchEvent(event);
    }
}
