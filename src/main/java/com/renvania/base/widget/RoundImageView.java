/*
 * Image view that clips its drawing to a rounded rectangle the size of the view, with a pixel
 * corner radius that defaults to 20.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends AppCompatImageView {
    private int radius = 20;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRadius(int radius) {
        // The new radius is used at the next onDraw; the setter does not request a redraw itself.
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The path is rebuilt on each draw from the current size, so the clip follows resizes. It
        // is applied before super.onDraw so that the image itself is cut.
        RectF clipRect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
