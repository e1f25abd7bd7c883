/*
 * A tab row for a ViewPager built from plain TextViews in a horizontal LinearLayout. bindViewPager
 * rebuilds one title per string, colours the pager's current page, and adds a page listener that
 * recolours the row on every later selection. Clicking a title moves the pager to that title's
 * index, so child index and page index are the same number.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * 礼物分类标签：点击切换 ViewPager，选中的标签用选中颜色
 */
public class YPGiftTypeIndicator extends LinearLayout {

    public YPGiftTypeIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public YPGiftTypeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindViewPager(final ViewPager viewPager, String[] titles, String normalColor, String selectedColor) {
        // Both colours are parsed before any view is removed, so a malformed colour string throws
        // IllegalArgumentException and leaves the old titles in place.
        final int normal = Color.parseColor(normalColor);
        final int selected = Color.parseColor(selectedColor);
        // Clearing the old titles keeps child i equal to title i, which select depends on.
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            title.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The page listener fires only on later changes, so the page showing at bind time is
        // coloured here.
        select(viewPager.getCurrentItem(), normal, selected);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, normal, selected);
            }
        });
    }

    private void select(int position, int normal, int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView, as bindViewPager adds. A position
            // outside the child range leaves every title in the normal colour.
            TextView title = (TextView) getChildAt(i);
            title.setTextColor(i == position ? selected : normal);
        }
    }
}
