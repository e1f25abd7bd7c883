/*
 * Builds a tab strip from a caller-supplied list of titles and binds it to a ViewPager.
 * setupWithTitles wires the pager to this indicator first. It then gives a CommonNavigator an
 * adapter that makes one HomeRoomTitleView per list entry, colored from this class's fields and
 * with a click that moves the pager. The navigator uses a non-adjusting row and is told not to
 * reselect on layout.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.util.DensityUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YPPartyRoomIndicator extends MagicIndicator {

    private Context context;
    private String indicatorColor = "#FF7A85";
    private String clipColor = "#9A8FF7";
    private String textColor = "#222222";

    public YPPartyRoomIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPPartyRoomIndicator(Context context, AttributeSet attrs) {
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
     * The adapter keeps titles and reads it on each callback, so the list must not be null and its
     * size should match the pager's page count.
     */
    public void setupWithTitles(ViewPager viewPager, List<String> titles) {
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Indexes passed to getTitleView stay in 0..size-1, which keeps titles.get(index)
                // in range.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomeRoomTitleView homeRoomTitleView = new HomeRoomTitleView(context);
                homeRoomTitleView.setText(titles.get(index));
                homeRoomTitleView.setTextSize(15f);
                homeRoomTitleView.setMinScale(0.8f);
                // Colors are parsed when each title is built, so a string Color.parseColor cannot
                // read throws IllegalArgumentException here.
                homeRoomTitleView.setNormalColor(Color.parseColor(textColor));
                homeRoomTitleView.setSelectedColor(Color.parseColor(clipColor));
                homeRoomTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The captured final index makes each title jump to its own page.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return homeRoomTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // This file calls DensityUtil.dp2px directly, where some of the other indicators
                // call the DensityHelper variant.
                float lineHeight = DensityUtil.dp2px(context, 4);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.dp2px(context, 35));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // indicatorColor is still parsed here, so an unreadable value throws even though
                // no line is returned.
                linePagerIndicator.setColors(Color.parseColor(indicatorColor));
                // the line indicator is not handed out, so no indicator is drawn
                return null;
            }
        });
        // Adjust mode off lets each title keep its own width in a row that can scroll when the
        // titles overflow.
        commonNavigator.setAdjustMode(false);
        // Stops the navigator from reselecting the current item after each layout pass.
        commonNavigator.setReselectWhenLayout(false);
        setNavigator(commonNavigator);
    }
}
