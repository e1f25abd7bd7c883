/*
 * A magicindicator pager title that grows and shrinks with page scrolling. As its page enters, the
 * scale moves from minScale to 1, and as it leaves, it moves back down to minScale. Once a
 * transition passes halfway, the title also switches between a bold, padded style with a
 * background and a plain style without one. The color transition comes from the superclass calls.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.blankj.utilcode.util.SizeUtils;
import com.renvania.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 房间列表顶部指示器 - 标题
 */
public class HomeRoomTitleView extends ColorTransitionPagerTitleView {

    /**
     * Scale used when the page is fully away. The default is 0.75.
     */
    private float minScale = 0.75f;

    public HomeRoomTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // This interpolates linearly. With minScale 0.75, an enterPercent of 0 gives 0.75, 0.5
        // gives 0.875 and 1 gives 1.0.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        // The style flips only past the halfway point, so a small drag does not change the
        // background.
        if (enterPercent > 0.5f) {
            setBackgroundResource(R.drawable.icon_home_recommend);
            setPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(25), 0);
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter. A leavePercent of 0 gives 1.0, and 1 gives minScale, which is 0.75
        // by default.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
        if (leavePercent > 0.5f) {
            // Resource 0 clears the background. The left padding drops from 20dp to 0, and the
            // right padding stays 25dp in both states.
            setBackgroundResource(0);
            setPadding(0, 0, SizeUtils.dp2px(25), 0);
            setTypeface(Typeface.DEFAULT);
        }
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The new value applies from the next onEnter or onLeave. The current scale is not changed
     * here.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
