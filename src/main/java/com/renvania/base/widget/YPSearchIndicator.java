/*
 * A MagicIndicator with three fixed search-result tabs bound to a ViewPager. setViewPager forwards
 * the pager's scroll events to this view through ViewPagerHelper. It then installs a
 * CommonNavigator whose adapter builds one title per entry of titles and a short rounded line
 * under the selected one. Clicking title index moves the pager to the page at that index, so the
 * array order must match the pager's pages.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.renvania.base.util.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 搜索结果标题指示器：综合 / 房间 / 用户
 */
public class YPSearchIndicator extends MagicIndicator {
    private final String[] titles = new String[]{"综合", "房间", "用户"};

    public YPSearchIndicator(Context context) {
        super(context);
    }

    public YPSearchIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding lets the line and title colours track the pager while a swipe is still in
        // progress.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the array, so adding a title here needs a matching page in
                // the pager's adapter.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(15f);
                titleView.setMinScale(0.9f);
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The same height feeds the radius below. For example, at a density of 2 the line
                // is 6 px tall with a 3 px radius, so both ends are fully round.
                float lineHeight = DensityUtil.dp2px(context, 3);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.dp2px(context, 12));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                // MODE_EXACTLY keeps the line at the fixed 12dp width, whatever each title's
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor("#333333"));
                return linePagerIndicator;
            }
        });
        // Adjust mode splits the available width among the three titles instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }
}
