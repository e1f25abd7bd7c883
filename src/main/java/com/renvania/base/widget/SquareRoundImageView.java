/*
 * Image view that is both square and clipped to rounded corners. onMeasure reuses the width spec
 * for the height, and onDraw clips to a rounded rectangle of the current size before the image is
 * drawn. The radius can be changed with setRadius and takes effect at the next draw.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 方形圆角图片
 */
public class SquareRoundImageView extends AppCompatImageView {
    /**
     * Default radius comes from SizeUtils.dp2px(8f). addRoundRect uses it directly, so values given to
     * setRadius are pixels.
     */
    private int radius = SizeUtils.dp2px(8f);

    public SquareRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRoundImageView(Context context) {
        this(context, null);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height share one spec, so the clip rectangle in onDraw is square when that
        // spec is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF clipRect = new RectF(0, 0, getWidth(), getHeight());
        // Because the view is square, a radius of half the side clips to a circle. For example, a
        // 100px side with a radius of 50 draws a round image.
        path.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
