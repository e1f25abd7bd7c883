/*
 * Builds a seven-tab title strip over a ViewPager with MagicIndicator. The pager is bound first,
 * then a CommonNavigator adapter creates a padded title for each built-in label and a rounded line
 * under the selected one. All three color fields default to the same hex value, so by default
 * titles and line share one color. Colors are parsed inside the callbacks, so setter calls belong
 * before setViewPager. Adjust mode is never set, so the navigator keeps its default layout for the
 * titles.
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

public class YPNobleIndicator extends MagicIndicator {

    private Context context;
    /**
     * Seven labels, so getCount returns 7 and getTitleView sees indexes 0 through 6.
     */
    private String[] tabTitles = new String[]{"勇士", "侠客", "领主", "勋爵", "亲王", "帝皇", "超皇"};
    private String indicatorColor = "#F7D7A4";
    private String clipColor = "#F7D7A4";
    private String textColor = "#F7D7A4";

    public YPNobleIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPNobleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIndicatorColor(String indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setClipColor(String clipColor) {
        this.clipColor = clipColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setViewPager(ViewPager viewPager) {

        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // 15 dp of padding on each side widens every title, which spaces out the seven
                // labels because adjust mode is not turned on.
                scaleTransitionPagerTitleView.setPadding(DensityUtil.DensityHelper.dp2px(context, 15), 0, DensityUtil.DensityHelper.dp2px(context, 15), 0);
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(15f);
                // Min scale 1 keeps titles the same size on selection, and with the default colors
                // they keep the same color too. The line alone then shows the current tab.
                scaleTransitionPagerTitleView.setMinScale(1f);
                // textColor and clipColor are read when each title is created, so a later setter
                // call does not recolor titles that already exist.
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(textColor));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(clipColor));
                // Tapping title index switches the pager to that page, and the listener added by
                // bind then moves the line.
                scaleTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The radius below is half this height, so a 4 dp line gets 2 dp round ends.
                float lineHeight = DensityUtil.DensityHelper.dp2px(context, 4);
                linePagerIndicator.setLineHeight(lineHeight);
                // Fixed 20 dp width, centred under the title whatever its text length.
                linePagerIndicator.setLineWidth(DensityUtil.DensityHelper.dp2px(context, 20));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor(indicatorColor));
                return linePagerIndicator;
            }
        });
        // With no setAdjustMode call, the navigator keeps its default layout mode.
        setNavigator(commonNavigator);
    }
}
