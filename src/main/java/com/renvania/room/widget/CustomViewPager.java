/*
 * Makes a ViewPager exactly as tall as its current page: that page's fragment view is measured at
 * the pager's width with no height limit, and the resulting height is forced on the pager before
 * the normal measuring runs.
 */
package com.renvania.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * 高度按当前页面内容测量
 */

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        int index = getCurrentItem();
        // The cast requires an adapter whose items are Fragments; until that fragment has a view,
        // h stays 0 and the pager measures zero tall.
        Fragment child = (Fragment) getAdapter().instantiateItem(this, index);
        View view = child.getView();

        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = view.getMeasuredHeight();
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
