/*
 * Image view that measures itself square by reusing the width measure spec as its height spec.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any height set in the layout has no effect. Under an AT_MOST width bound, the height gets
     * the same bound.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制高度与宽度一样
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
