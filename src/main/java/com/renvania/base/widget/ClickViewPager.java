/*
 * Adds a tap callback to a ViewPager through its own touch listener, which classifies each gesture
 * as a tap or a swipe. The listener remembers where the finger went down and marks the gesture as
 * a swipe whenever the move from that point passes the paging slop or is more vertical than
 * horizontal. On lift it reports the current page to the OnItemClickListener only if the gesture
 * is still a tap. Every event is also handed to ViewPager's own touch handling, so paging keeps
 * working beside the click detection.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 点击事件的ViewPager
 */
public class ClickViewPager extends ViewPager {
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Paging slop from the system configuration, in pixels, read once when the listener is set up.
     */
    private int touchSlop;

    public void setOnItemClickListner(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ClickViewPager(Context context) {
        super(context);
        this.context = context;
        initTouchListener();
    }

    public ClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTouchListener();
    }

    private void initTouchListener() {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        setOnTouchListener(new OnTouchListener() {

            // 0 means the gesture still counts as a tap, -1 means it has become a swipe.
            private int touchState;
            private float downX = 0, downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //防止事件复用
                        touchState = 0;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        //如果横向移动距离大于touchSlop，则判定为滑动
                        //如果纵向移动距离大于横向移动距离，则判定为滑动
                        if (Math.abs(moveX - downX) >= touchSlop || Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                            touchState = -1;
                        } else {
                            touchState = 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchState == 0 && null != itemClickListener) {
                            //调用item点击事件回调
                            itemClickListener.onItemClick(getCurrentItem());
                        }
                        break;
                }
                //此处会将事件继续分发下去
                return ClickViewPager.super.onTouchEvent(event);
            }
        });
    }
}
