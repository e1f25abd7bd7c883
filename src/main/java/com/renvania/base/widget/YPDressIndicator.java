/*
 * A MagicIndicator that shows three fixed tabs for a ViewPager whose pages are in the same order.
 * setViewPager is the only setup step. It binds the pager's scroll and selection events to this
 * view, then builds a CommonNavigator. The navigator's adapter creates one title per entry of
 * titles, plus a rounded line indicator. Clicking title i moves the pager to page i, so tab index
 * and page index must stay aligned.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 装扮的三类标签：座位框、进场特效、座驾，与 ViewPager 的三页对应
 */
public class YPDressIndicator extends MagicIndicator {

    /**
     * The array length sets the tab count through getCount. Its order must match the pager's
     * pages, because the click on entry i calls setCurrentItem(i).
     */
    private final String[] titles = {"座位框", "进场特效", "座驾"};

    public YPDressIndicator(Context context) {
        super(context);
    }

    public YPDressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding first lets the indicator line and title colours follow the pager while it is
        // being swiped, not only after a page settles.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                // Horizontal padding of 15dp on each side widens the touch area of each title;
                // vertical padding stays zero so the title fills the navigator's height.
                title.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
                title.setText(titles[i]);
                title.setTextSize(15);
                title.setMinScale(1F);
                title.setNormalColor(Color.parseColor("#999999"));
                title.setSelectedColor(Color.parseColor("#333333"));
                // The click listener captures the pager passed to setViewPager, so re-calling with
                // another pager builds a fresh navigator that targets the new one.
                title.setOnClickListener(v -> viewPager.setCurrentItem(i));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(SizeUtils.dp2px(4));
                indicator.setLineWidth(SizeUtils.dp2px(11));
                indicator.setRoundRadius(SizeUtils.dp2px(2));
                // MODE_EXACTLY draws the line at the fixed 11dp width set above, whatever the
                // width of the title under it.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#61EBFF"));
                return indicator;
            }
        });
        // Adjust mode shares the full width among the three titles instead of letting them scroll.
        navigator.setAdjustMode(true);
        setNavigator(navigator);
    }
}
