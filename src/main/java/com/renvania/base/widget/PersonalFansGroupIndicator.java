/*
 * Turns a MagicIndicator into a tab strip bound to a ViewPager, with one clipping title per entry
 * in titles and a rounded line indicator. Colors are kept as hex strings and parsed only when the
 * navigator builds its title and indicator views. Calling the color setters before setViewPager
 * therefore makes them reach the views built on attach. setViewPager first binds page events to
 * this indicator, then installs a CommonNavigator whose adapter produces the titles and the
 * indicator.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renvania.base.util.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class PersonalFansGroupIndicator extends MagicIndicator {
    /**
     * The tab count is this array's length, and each string is shown as-is as the label of the tab
     * at the same index.
     */
    private String[] titles = new String[]{"矢志不渝", "魂牵梦萦", "一见钟情"};
    /**
     * These must be strings that Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB". An
     * invalid value throws IllegalArgumentException when a view is built, not when its setter is
     * called.
     */
    private String indicatorColor = "#9A8FF7";
    private String clipColor = "#FFFFFF";
    private String textColor = "#222222";

    private Context context;

    public PersonalFansGroupIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public PersonalFansGroupIndicator(Context context, AttributeSet attrs) {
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
        // Binding first lets the ViewPager's scroll and selection callbacks drive whatever
        // navigator is set at the end of this method.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setPadding(
                        DensityUtil.DensityHelper.dpToPx(context, 15),
                        0,
                        DensityUtil.DensityHelper.dpToPx(context, 15),
                        0);
                clipPagerTitleView.setText(titles[index]);
                // The size is converted from 13sp to pixels by DensityUtil before it is handed to
                // the title view.
                clipPagerTitleView.setTextSize(DensityUtil.DensityHelper.spToPx(context, 13));
                clipPagerTitleView.setTextColor(Color.parseColor(textColor));
                clipPagerTitleView.setClipColor(Color.parseColor(clipColor));
                // The listener captures this tab's index and the viewPager parameter, so tapping
                // tab i moves the pager to page i.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The corner radius is half the line height, so both ends are fully rounded; for
                // example, if dpToPx returns 40, the radius is 20.
                float height = DensityUtil.DensityHelper.dpToPx(context, 20);
                indicator.setLineHeight(height);
                indicator.setMode(0);
                indicator.setRoundRadius(height / 2);
                // Only one color is passed, so the indicator keeps the same color for every tab.
                indicator.setColors(Color.parseColor(indicatorColor));
                return indicator;
            }
        });
        // Adjust mode is set before setNavigator, so the navigator already has it when it lays out
        // its titles on attach.
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }
}
