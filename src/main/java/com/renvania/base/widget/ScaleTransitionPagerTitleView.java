/*
 * Pager title that keeps the parent's color fade and also scales between minScale and full size,
 * switching to a bold typeface while it is entering and back to the default typeface while
 * leaving.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Maps enterPercent from 0 to 1 linearly onto minScale up to 1. With minScale 0.75 and
        // enterPercent 0.5, the scale is 0.75 + 0.25 * 0.5 = 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: a leavePercent of 0 gives 1, and 1 gives minScale. With 0.75, a
        // leavePercent of 0.5 gives 0.875. The typeface switches at once on any callback rather
        // than fading.
        setScaleX((minScale - 1) * leavePercent + 1);
        setScaleY((minScale - 1) * leavePercent + 1);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        // The new minimum takes effect at the next onEnter or onLeave call.
        this.minScale = minScale;
    }
}
