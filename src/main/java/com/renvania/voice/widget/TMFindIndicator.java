/*
 * Builds a two-tab ViewPager indicator whose tabs show images instead of text. setViewPager first
 * binds this view to the pager so scroll and selection events reach it, then installs a
 * CommonNavigator whose adapter supplies one image title per entry in titles and one rounded line
 * indicator. Tapping a title moves the pager to that index, and the pager's scroll then drives the
 * indicator through the binding. indicatorColor is read inside getIndicator, not when setViewPager
 * runs, so change it before the navigator builds its indicator.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.widget.ImageTransitionPagerTitleView;
import com.renvania.voice.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TMFindIndicator extends MagicIndicator {
    private Context context;
    /**
     * Only the length of this array is read here: it sets the tab count. Each tab shows a
     * drawable, not this text.
     */
    private String[] titles = {"广场", "附近"};
    /**
     * Passed to Color.parseColor, so it must be a form that method accepts, such as #RRGGBB or
     * #AARRGGBB; a malformed value throws IllegalArgumentException when the indicator is built.
     */
    private String indicatorColor = "#A196FF";
    private String clipColor = "#FD7F8F";
    private String textColor = "#FFFFFF";

    public TMFindIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public TMFindIndicator(Context context, AttributeSet attrs) {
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


    public void setViewPager(final ViewPager viewPager) {
        // Binding comes first so the pager's scroll and page callbacks are forwarded to this view,
        // which relays them to the navigator installed below.
        ViewPagerHelper.bind(this, viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ImageTransitionPagerTitleView titleView = new ImageTransitionPagerTitleView(context);
                // 15 dp of padding on the left and right, converted to pixels for the current
                // screen density; top and bottom stay 0.
                titleView.setPadding(DensityUtil.DensityHelper.dpToPx(context, 15), 0, DensityUtil.DensityHelper.dpToPx(context, 15), 0);
                // Index 0 gets the square drawable and every other index the nearby drawable, so
                // with two titles each tab has its own image.
                titleView.setImageResource(index == 0 ? R.drawable.bg_friends_circle_title_square : R.drawable.bg_friends_circle_title_nearby);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // index is final, so each listener keeps its own tab position, and
                        // selecting that page lets the pager animate the indicator.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The height is 11 dp and the radius half of that, so the bar has fully rounded
                // ends; if dpToPx gives 33 px, the radius is 16.5 px.
                float lineHeight = DensityUtil.DensityHelper.dpToPx(context, 11);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.DensityHelper.dpToPx(context, 44));
                indicator.setRoundRadius(lineHeight / 2);
                // MODE_EXACTLY keeps the line at the fixed 44 dp width set above instead of sizing
                // it to the title view.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor(indicatorColor));
                return indicator;
            }
        });

        setNavigator(commonNavigator);
    }
}
