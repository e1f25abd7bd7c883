/*
 * Builds a two-tab ViewPager indicator for a profile page, with each tab drawn as an image.
 * setViewPager binds the pager to this view, so the pager's scroll and page callbacks reach it. It
 * then installs a CommonNavigator whose adapter sizes itself from titles and picks each tab's
 * drawable by index. Tapping a tab selects that pager page. indicatorColor is read only when the
 * navigator asks for its indicator, so set it before the indicator is built.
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

public class UserHomePageIndicator extends MagicIndicator {
    private Context context;
    /**
     * Only the length is used, and it fixes getCount at 2; the tab images come from drawables
     * chosen in getTitleView.
     */
    private String[] titles = {"个人信息", "礼物墙"};
    private String indicatorColor = "#A196FF";
    private String clipColor = "#FD7F8F";
    private String textColor = "#FFFFFF";

    public UserHomePageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public UserHomePageIndicator(Context context, AttributeSet attrs) {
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
     * The pager needs at least as many pages as titles has entries, since each tab's click selects
     * the page with the same index.
     */
    public void setViewPager(final ViewPager viewPager) {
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
                // 15 dp of padding on each side, converted to pixels for the screen density.
                titleView.setPadding(DensityUtil.DensityHelper.dpToPx(context, 15), 0, DensityUtil.DensityHelper.dpToPx(context, 15), 0);
                // The navigator asks only for indexes 0 to getCount() minus 1, so with two titles
                // cases 0 and 1 run. A third title would use case 2, and any higher index leaves
                // the view with no image.
                switch (index) {
                    case 0:
                        titleView.setImageResource(R.drawable.bg_home_page_title_gift_wall);
                        break;
                    case 1:
                        titleView.setImageResource(R.drawable.bg_home_page_title_making_friends);
                        break;
                    case 2:
                        titleView.setImageResource(R.drawable.bg_home_page_title_zone);
                        break;
                    default:
                        break;
                }

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The captured final index ties each tab to one page. Switching pages also
                        // updates this indicator through the binding made above.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // An 11 dp high, 44 dp wide bar; a radius of half the height makes the ends
                // semicircles. For example, 33 px high gives a 16.5 px radius.
                float lineHeight = DensityUtil.DensityHelper.dpToPx(context, 11);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.DensityHelper.dpToPx(context, 44));
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Color.parseColor throws IllegalArgumentException here if setIndicatorColor was
                // given a string it cannot parse.
                indicator.setColors(Color.parseColor(indicatorColor));
                return indicator;
            }
        });

        setNavigator(commonNavigator);
    }
}
