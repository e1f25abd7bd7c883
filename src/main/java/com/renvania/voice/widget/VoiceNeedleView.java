/*
 * Rotates the image between a lifted angle of -25 degrees and 0. The view starts lifted, and
 * setPlaying animates over 300 ms to either end from whatever angle it currently has.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 声音卡片上的唱针：播放时落到唱片上，停止时抬起
 */
public class VoiceNeedleView extends AppCompatImageView {
    private static final float LIFTED = -25f;

    public VoiceNeedleView(Context context) {
        this(context, null);
    }

    public VoiceNeedleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(LIFTED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Turns about its top end, where the arm is fixed.
        setPivotX(w / 2f);
        // A 40 px wide view, for example, pivots at (20, 0).
        setPivotY(0f);
    }

    public void setPlaying(boolean playing) {
        animate().rotation(playing ? 0f : LIFTED).setDuration(300).start();
    }
}
