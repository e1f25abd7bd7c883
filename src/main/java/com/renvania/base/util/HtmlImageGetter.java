/*
 * Supplies images for Html.fromHtml text. Each image is a square whose side is the TextView's line
 * height. Loading is handed to URLImageParser, and the bounds are shifted down when the vertical
 * gravity is centered.
 */
package com.renvania.base.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 富文本图片：图片高度与文字行高一致；居中时图片与文字垂直居中对齐
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final int gravity;

    public HtmlImageGetter(Context context, TextView textView, int gravity) {
        this.context = context;
        this.textView = textView;
        this.gravity = gravity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The line height is used as the side for both the parser's size and the bounds set below.
        int size = textView.getLineHeight();
        Drawable drawable = new URLImageParser(textView, context, size).getDrawable(source);
        // The mask keeps only the vertical bits, so CENTER, which includes CENTER_VERTICAL, also
        // matches.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            // 图片默认与基线底部对齐，下移 descent 使其与文字居中
            Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
            int offset = fm.descent;
            // For example, size 48 and descent 10 give bounds from (0,10) to (48,58). Other
            // gravities keep whatever bounds the parser set.
            drawable.setBounds(0, offset, size, size + offset);
        }
        return drawable;
    }
}
