/*
 * Pulses the image by scaling it from 1 to 1.1 on both axes. Each half of the pulse takes 800 ms,
 * and the animation reverses forever. start() builds the animator once and reuses it. stop()
 * cancels it and sets the scale back to 1, so the view never stays enlarged partway through a
 * pulse.
 */
package com.renvania.voice.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 首页匹配入口的呼吸动画：start() 开始，stop() 停止并复原
 */
public class MatchUserView extends AppCompatImageView {
    private ObjectAnimator animator;

    public MatchUserView(Context context) {
        super(context);
    }

    public MatchUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The animator is created on the first start() only, so a start() after stop() reuses the
        // same animator.
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.1f));
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        setScaleX(1f);
        setScaleY(1f);
    }
}
