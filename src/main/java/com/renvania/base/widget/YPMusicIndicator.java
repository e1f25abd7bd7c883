/*
 * Binds a two-tab title strip to a ViewPager using the MagicIndicator library. setViewPager first
 * links the pager's scrolling to this indicator. It then installs a CommonNavigator whose adapter
 * builds one title view per built-in label and a short rounded line under the current one. The
 * three colors are kept as hex text and parsed with Color.parseColor only inside the adapter
 * callbacks, so the setters only affect title views created after they run. Tapping a title moves
 * the pager, and the pager's page events move the indicator in turn.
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

public class YPMusicIndicator extends MagicIndicator {

    /**
     * Kept from the constructor because setViewPager needs a Context to create the navigator
     * outside any callback.
     */
    private Context context;
    /**
     * Fixed tab labels whose length is the tab count, so the pager should hold the same number of
     * pages for taps and swipes to line up.
     */
    private String[] tabTitles = new String[]{"本地音乐", "热门曲库"};
    private String indicatorColor = "#56E8F2";
    private String clipColor = "#323232";
    private String textColor = "#323232";

    public YPMusicIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPMusicIndicator(Context context, AttributeSet attrs) {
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

        // Registers on the pager so its scroll and selection events reach this indicator; without
        // it the line would not follow swipes.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // getTitleView receives indexes in 0..length-1 only, so tabTitles[index] stays in
                // range.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setPadding(0, 0, 0, 0);
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(15f);
                // Min scale 1 keeps unselected titles at full size. Normal and selected colors are
                // equal by default, so only the line marks the current tab.
                scaleTransitionPagerTitleView.setMinScale(1f);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(textColor));
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // a bad setter value fails here, when the title is built.
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(clipColor));
                // index is the captured final parameter, so each title switches the pager to its
                // own position.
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
                // Height is kept in a variable so the corner radius can be half of it, which fully
                // rounds both ends.
                float lineHeight = DensityUtil.DensityHelper.dp2px(context, 2);
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setLineWidth(DensityUtil.DensityHelper.dp2px(context, 10));
                linePagerIndicator.setRoundRadius(lineHeight / 2f);
                // MODE_EXACTLY draws the line at the set width, centred under the title, instead
                // of matching the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor(indicatorColor));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the two titles evenly across the indicator's width instead of
        // placing them in a scrolling row.
        commonNavigator.setAdjustMode(true);
        // Attaches the configured navigator as this indicator's content; until this call the
        // indicator has no titles.
        setNavigator(commonNavigator);
    }
}
