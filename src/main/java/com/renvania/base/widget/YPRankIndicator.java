/*
 * Offers two ways to bind a title strip to a ViewPager with MagicIndicator. setupWithTitles takes
 * labels from the caller and lays them out as a scrolling row with a white 15 dp line.
 * setViewPager uses the three built-in labels spread evenly across the width, with a shorter,
 * thinner line in another fixed color. Both paths take their text colors from fields that have no
 * setters. Each call gives setNavigator a new navigator, so only the last setup shown takes
 * effect.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.util.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 排行榜标题指示器
 */

public class YPRankIndicator extends MagicIndicator {

    private Context context;
    /**
     * Read only by setViewPager; setupWithTitles uses its args parameter instead.
     */
    private String[] titles = new String[]{"日榜", "周榜", "月榜"};
    private String selectedColor = "#ffffff";
    /**
     * The #AARRGGBB form puts alpha first: 0x80 is 128 of 255, so unselected titles are white at
     * about half opacity.
     */
    private String normalColor = "#80FFFFFF";

    public YPRankIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPRankIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The adapter keeps args, whose length is the tab count, so it must not be null.
     */
    public void setupWithTitles(ViewPager viewPager, String[] args) {
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return args.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(args[index]);
                // SizeUtils.dp2px takes no Context, unlike the DensityUtil calls used for the line
                // below.
                scaleTransitionPagerTitleView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(normalColor));
                scaleTransitionPagerTitleView.setTextSize(18f);
                scaleTransitionPagerTitleView.setMinScale(0.8F);
                // Tapping title index selects that page; the listener added by bind then moves the
                // line to it.
                scaleTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 4 dp height with a radius of half, 2 dp, rounds both ends of the 15 dp line.
                float lineHeight = DensityUtil.dp2px(context, 4);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.dp2px(context, 15));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line color is fixed here rather than read from a field, so callers cannot
                // change it.
                linePagerIndicator.setColors(Color.parseColor("#ffffff"));
                return linePagerIndicator;
            }
        });
        // Adjust mode off: titles keep their padded widths and the row scrolls if they overflow.
        commonNavigator.setAdjustMode(false);
        setNavigator(commonNavigator);
    }

    /**
     * Uses the three built-in titles, so the pager should have three pages for taps and the line
     * to match.
     */
    public void setViewPager(ViewPager viewPager) {

        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always 3 here, so getTitleView receives indexes 0, 1 and 2.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles[index]);
                scaleTransitionPagerTitleView.setTextSize(13f);
                scaleTransitionPagerTitleView.setMinScale(0.9f);
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(normalColor));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The captured final index sends each title's tap to its own page.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 3 dp line gets a 1.5 dp radius, fully rounding both ends of its 9 dp length.
                float lineHeight = DensityUtil.dp2px(context, 3);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.dp2px(context, 9));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor("#9D4D18"));
                return linePagerIndicator;
            }
        });
        // Adjust mode on divides the indicator's width evenly among the three titles instead of
        // using a scrolling row.
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }
}
