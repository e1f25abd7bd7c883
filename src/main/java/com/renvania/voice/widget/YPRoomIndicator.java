/*
 * Builds a text-tab ViewPager indicator from titles given by the caller. setupWithTitles binds the
 * pager so its scrolling reaches this view. It then installs a CommonNavigator whose adapter
 * creates two scaling text titles and one rounded line indicator. The title colors come from
 * textColor and clipColor at the time each title view is built. Tapping a title selects that page.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.widget.ScaleTransitionPagerTitleView;
import com.renvania.voice.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YPRoomIndicator extends MagicIndicator {
    private Context context;
    private String indicatorColor = "#FFFFFF";
    private String clipColor = "#111111";
    private String textColor = "#999999";

    public YPRoomIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPRoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIndicatorColor(String color) {
        this.indicatorColor = color;
    }

    public void setClipColor(String color) {
        this.clipColor = color;
    }

    public void setTextColor(String color) {
        this.textColor = color;
    }


    /**
     * titles needs at least two entries: getCount returns 2 whatever its length, and getTitleView
     * reads titles[0] and titles[1], so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setupWithTitles(final ViewPager viewPager,String[] titles) {
        ViewPagerHelper.bind(this, viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always shows exactly two tabs
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // 15 dp of horizontal padding per side, converted to pixels for the screen
                // density.
                titleView.setPadding(DensityUtil.DensityHelper.dpToPx(context, 15), 0, DensityUtil.DensityHelper.dpToPx(context, 15), 0);
                // By default unselected titles are grey and the selected one is near-black. The size is 20,
                // in TextView's default sp unit, and unselected titles shrink to 0.85 of it.
                titleView.setNormalColor(Color.parseColor(textColor));
                titleView.setSelectedColor(Color.parseColor(clipColor));
                titleView.setTextSize(20);
                titleView.setMinScale(0.85f);
                // The array is read each time a title view is built, and only the first two
                // entries are shown.
                titleView.setText(titles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Each listener keeps its own final index and selects the matching page;
                        // the binding then animates the title scale and the indicator.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A bar 6 dp high and 30 dp wide with a 3 dp radius, so its ends are fully
                // rounded.
                float lineHeight = DensityUtil.DensityHelper.dpToPx(context, 6);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.DensityHelper.dpToPx(context, 30));
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Two colors are given. LinePagerIndicator takes the color for each position from
                // this list in turn and blends between them while scrolling, so page 0 uses the
                // parsed hex color and page 1 uses colorPrimary.
                indicator.setColors(Color.parseColor("#8DFCFF"), getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        });

        setNavigator(commonNavigator);
    }
}
