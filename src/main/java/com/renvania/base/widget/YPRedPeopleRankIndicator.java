/*
 * Binds a scrolling title strip to a ViewPager for a caller-given title array. The pager is
 * connected first, then a CommonNavigator adapter builds padded 18-size titles and a rounded line.
 * Title colors come from the normalColor and selectColor arguments of setupWithTitles. The line
 * color comes from the indicatorColor field, which must be set before setup to take effect. A tap
 * on a title selects its page, and page events flow back to move the line.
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

public class YPRedPeopleRankIndicator extends MagicIndicator {

    private Context context;
    private String indicatorColor = "#FFFFFF";
    private String clipColor = "#FEAF7D";
    private String textColor = "#FFFFFF";

    public YPRedPeopleRankIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPRedPeopleRankIndicator(Context context, AttributeSet attrs) {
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

    /**
     * Both color arguments are parsed with Color.parseColor for every title, so an unreadable
     * string throws IllegalArgumentException while titles are being created; titles gives the tab
     * count.
     */
    public void setupWithTitles(ViewPager viewPager, String[] titles, String normalColor, String selectColor) {
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Matches the array length, keeping titles[index] in range in getTitleView.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles[index]);
                scaleTransitionPagerTitleView.setTextSize(18f);
                scaleTransitionPagerTitleView.setMinScale(0.8F);
                // 13 dp of side padding sets the gap between titles in the non-adjusting row.
                scaleTransitionPagerTitleView.setPadding(DensityUtil.DensityHelper.dp2px(context, 13), 0, DensityUtil.DensityHelper.dp2px(context, 13), 0);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(normalColor));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(selectColor));
                // Each listener keeps its own final index, so every title jumps to its own page.
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 4 dp line with a 2 dp radius gets round ends; its width is fixed at 15 dp.
                float lineHeight = DensityUtil.DensityHelper.dp2px(context, 4);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.DensityHelper.dp2px(context, 15));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // indicatorColor defaults to "#FFFFFF" and is read only here, when the navigator
                // asks for the line.
                linePagerIndicator.setColors(Color.parseColor(indicatorColor));
                return linePagerIndicator;
            }
        });
        // Titles keep their natural widths, and the row scrolls when they do not fit.
        commonNavigator.setAdjustMode(false);
        setNavigator(commonNavigator);
    }
}
