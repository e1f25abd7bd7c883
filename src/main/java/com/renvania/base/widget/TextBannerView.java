/*
 * Rotates single-line text items in a ViewFlipper, fading between them every 3000 ms. setData
 * replaces all items and starts the rotation only when there is more than one.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.text.HtmlCompat;

import java.util.List;

/**
 * 竖向轮播的单行文字，每 3 秒切换一条
 */
public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public TextBannerView(Context context) {
        super(context);
        init();
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    }

    /**
     * @param lines     要轮播的文字
     * @param plainText false 时按 HTML 解析
     */
    public void setData(List<String> lines, boolean plainText) {
        // Flipping stops and old items are removed first, so each call replaces the previous list;
        // null leaves the banner empty.
        stopFlipping();
        removeAllViews();
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Lines are read as HTML unless plainText is true, so <b>x</b> shows a bold x.
            textView.setText(plainText ? line : HtmlCompat.fromHtml(line, HtmlCompat.FROM_HTML_MODE_LEGACY));
            addView(textView);
        }
        // A single item has nothing to switch to, so it just stays shown.
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
