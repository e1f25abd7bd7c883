/*
 * Builds a horizontally scrolling tab strip for a ViewPager from a fixed list of five titles.
 * Callers may set the indicator, selected-text and normal-text colours, then call setViewPager,
 * which links this indicator to the pager and installs a navigator whose adapter creates one
 * scaling title view per title and a short rounded line indicator. Tapping a title switches the
 * pager to the page at that title's index.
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

public class DressressIndicator extends MagicIndicator {

    /**
     * The tab count is this array's length, and titles map to pages by index: tapping title i
     * calls setCurrentItem(i).
     */
    private String[] titles = {"礼物", "座位框", "入场座驾", "麦上光圈", "入场横幅"};
    private Context context;
    //指示器颜色
    private String indicatorColor = "#61EBFF";
    //选中字体的颜色
    private String clipColor = "#333333";
    //正常字体的颜色
    private String textColor = "#999999";

    public DressressIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public DressressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Colour strings are parsed with Color.parseColor each time a view is built, so they must be
     * valid forms such as #RRGGBB or parseColor throws IllegalArgumentException; views already
     * built keep their earlier colours.
     */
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

        // ViewPagerHelper.bind forwards the pager's scroll and selection events to this indicator,
        // which passes them on to the navigator installed below.
        ViewPagerHelper.bind(DressressIndicator.this, viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // 15dp on each side sets the spacing between titles, since adjust mode is off and
                // each title keeps its natural width.
                scaleTransitionPagerTitleView.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);//设置标题pading
                scaleTransitionPagerTitleView.setText(titles[i]);
                // TextView.setTextSize(float) takes the value in sp.
                scaleTransitionPagerTitleView.setTextSize(15);
                // A minimum scale of 1 keeps unselected titles at full size.
                scaleTransitionPagerTitleView.setMinScale(1F);//设置非选中状态文字大小
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(textColor));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(clipColor));
                scaleTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // i is the final index captured for this title, so each title switches to
                        // its own page.
                        viewPager.setCurrentItem(i);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line height 4dp with a corner radius of half that gives fully rounded ends;
                // MODE_EXACTLY draws the line at the 11dp width set below rather than matching the
                // title width.
                float dp = DensityUtil.INSTANCE.dp2px(context, 4f);

                indicator.setLineHeight(dp);//线宽
                indicator.setLineWidth(DensityUtil.INSTANCE.dp2px(context, 11f));
                indicator.setRoundRadius(dp / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor(indicatorColor));
                return indicator;
            }
        });
        // With adjust mode off the titles keep their own widths and the strip scrolls instead of
        // dividing the width evenly.
        commonNavigator.setAdjustMode(false);// 关闭自适应
        commonNavigator.setReselectWhenLayout(false);
        // Set last so the adapter and modes are already in place when the navigator attaches to
        // this indicator.
        setNavigator(commonNavigator);
    }
}
