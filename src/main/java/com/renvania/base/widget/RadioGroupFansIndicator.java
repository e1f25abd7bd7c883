/*
 * Builds a pill-style tab strip over a ViewPager. setViewPager binds this indicator to the pager
 * so it receives scroll and selection events, then installs a CommonNavigator. That navigator's
 * adapter creates one clipped title per entry of titles and a single rounded line indicator. The
 * three color setters only store hex strings, and the adapter reads them when it builds its views,
 * so call them before setViewPager for the first build to use them.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.util.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class RadioGroupFansIndicator extends MagicIndicator {
    private Context context;
    /**
     * Fixed tab labels. Their length, not the pager's page count, decides how many tabs getCount
     * reports, and position indexes straight into this array.
     */
    private String[] titles = {"至尊", "王者", "战神", "剑士"};
    /**
     * Each color is a hex string parsed by Color.parseColor only when views are built, so a
     * malformed value throws there, not in its setter.
     */
    private String indicatorColor = "#8FFAFF";
    private String clipColor = "#0C5C60";
    private String textColor = "#FFFFFF";

    public RadioGroupFansIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public RadioGroupFansIndicator(Context context, AttributeSet attrs) {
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

    public void setViewPager(final ViewPager viewPager) {
        // The binding forwards the pager's page-change callbacks to this indicator, and those
        // callbacks move the line and the title colors while swiping.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // ClipPagerTitleView draws the text in textColor and in clipColor, switching
                // between them as the indicator passes over it.
                ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                // Gives 15dp of horizontal padding on each side, converted to pixels with the
                // density of the context the title is built in.
                pagerTitleView.setPadding(DensityUtil.INSTANCE.dp2px(context, 15.0F), 0,
                        DensityUtil.INSTANCE.dp2px(context, 15.0F),0);
                pagerTitleView.setText(titles[position]);
                pagerTitleView.setTextSize(DensityUtil.DensityHelper.spToPx(context, 13));
                pagerTitleView.setTextColor(Color.parseColor(textColor));
                pagerTitleView.setClipColor(Color.parseColor(clipColor));
                //点击选中，并切换到某一个按钮
                pagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A click only changes the pager's page; the indicator then follows
                        // through the callbacks registered by ViewPagerHelper.bind.
                        viewPager.setCurrentItem(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Rounding uses half the line height, so the ends are semicircles. For example,
                // 31dp at density 2 gives a 62px line with a radius of 31px.
                float indicatorHeight = DensityUtil.INSTANCE.dp2px(context, 31.0F);
                indicator.setLineHeight(indicatorHeight);
                indicator.setMode(0);
                indicator.setRoundRadius(indicatorHeight / 2);
                indicator.setColors(Color.parseColor(indicatorColor));
                return indicator;
            }
        });
        // Adjust mode spreads the titles over the full width instead of laying them out in a
        // scrolling row.
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }
}
