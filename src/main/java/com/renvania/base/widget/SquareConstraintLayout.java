/*
 * ConstraintLayout that measures itself square by passing its width measure spec for both
 * dimensions.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareConstraintLayout extends ConstraintLayout {
    public SquareConstraintLayout(Context context) {
        super(context);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's height spec is discarded. For example, an EXACTLY 300px width spec yields a 300
     * by 300 layout whatever height the layout asks for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制高度与宽度一样
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
