/*
 * A single TextView digit that either jumps straight to a value or rolls upward through the digits
 * to reach one.
 */
package com.renvania.gift.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 连击数的一位：滚动到新的数字
 */
public class GiftNumAnimView extends TextView {

    private int digit;
    private ValueAnimator anim;

    public GiftNumAnimView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        resetDigit();
    }

    public void resetDigit() {
        setDigit(0);
    }

    public void cancelAnim() {
        if (anim != null) {
            anim.cancel();
        }
    }

    public void setDigit(int digit) {
        cancelAnim();
        this.digit = digit;
        setText(String.valueOf(digit));
    }

    /** 从当前数字往上滚，经过 9 回到 0 */
    public void animateToDigit(int target) {
        // A cancelled roll leaves digit at its last shown value, so the new roll starts from
        // there.
        cancelAnim();
        final int from = digit;
        // This is the number of upward steps, wrapping past 9. From 7 to 2 gives (2-7+10)%10 = 5,
        // showing 7,8,9,0,1,2. The same digit gives 0 steps. target is expected in 0..9.
        anim = ValueAnimator.ofInt(0, (target - from + 10) % 10);
        anim.setDuration(200);
        anim.addUpdateListener(animation -> {
            digit = (from + (int) animation.getAnimatedValue()) % 10;
            setText(String.valueOf(digit));
        });
        anim.start();
    }
}
