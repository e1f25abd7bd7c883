/*
 * Builds a scrolling tab strip for a ViewPager from a title array, with scaling colored titles and
 * a rounded line under the selected one. Chained setters store colors, sizes and padding in
 * fields. bindViewPager links the strip to the pager and installs a navigator whose adapter reads
 * those fields each time it creates a title or the indicator, so styles must be set before the
 * navigator builds its views. Tapping a title moves the pager to that page, and each created title
 * view is collected in a list for the caller.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.renvania.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CommonIndicator extends MagicIndicator {
    /**
     * Color strings go through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse, so they must be in a form such as "#RRGGBB".
     */
    private String lineColor = "#FFFFFF", // 线条颜色
            selectedColor = "#FD7F8F", // 被选中的文字颜色
            normalColor = "#FFFFFF"; // 普通状态的文字颜色

    /**
     * lineHeight and lineWidth are dp values, converted to pixels in getIndicator; minScale is the
     * size factor for unselected titles.
     */
    private Float
            textSize = 15f, // 文字大小
            minScale = 0.8f, // 未被选中时的文字大小倍率
            lineHeight = 11f, // 线条的高
            lineWidth = 30f; // 线条宽

    /**
     * Applied in dp on both sides of every title.
     */
    private int horizontalPadding = 15; // 文字水平方向的左右间距

    private Context context;
    /**
     * Gets one entry for each title view the adapter creates and is not cleared here, so building
     * the titles again adds further entries.
     */
    private List<TextView> titleViews = new ArrayList<TextView>();

    public CommonIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonIndicator setLineColor(String lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public CommonIndicator setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public CommonIndicator setNormalColor(String normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public CommonIndicator setTextSizeAndMinScale(float textSize, float scale) {
        this.textSize = textSize;
        this.minScale = scale;
        return this;
    }

    public CommonIndicator setLineHeightAndWidth(float lineHeight, float lineWidth) {
        this.lineHeight = lineHeight;
        this.lineWidth = lineWidth;
        return this;
    }

    public CommonIndicator setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public List<TextView> getTitleViews() {
        return titleViews;
    }

    /**
     * The length of titles sets the number of tabs, and each entry becomes the label at the same
     * index.
     */
    public void bindViewPager(final ViewPager viewPager, final String[] titles) {
        // Binding forwards the pager's scroll and selection events to this indicator, so the title
        // scaling and the line follow the pages.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setPadding(SizeUtils.dp2px((float) horizontalPadding), 0, SizeUtils.dp2px((float) horizontalPadding), 0);
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(textSize);
                pagerTitleView.setMinScale(minScale);
                pagerTitleView.setNormalColor(Color.parseColor(normalColor));
                pagerTitleView.setSelectedColor(Color.parseColor(selectedColor));

                // index is captured per title, so each title jumps to its own page.
                pagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                titleViews.add(pagerTitleView);

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = DensityUtil.dp2px(context, CommonIndicator.this.lineHeight);
                float lineWidth = DensityUtil.dp2px(context, CommonIndicator.this.lineWidth);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(lineWidth);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor(lineColor));
                return indicator;
            }

        });
        // With adjust mode off, titles keep their own width and the strip scrolls instead of
        // dividing the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setReselectWhenLayout(false);
        setNavigator(commonNavigator);
    }
}
