/*
 * A FrameLayout with only the standard view constructors, each passing straight to FrameLayout. It
 * therefore acts as a plain FrameLayout, and its content comes entirely from children added in
 * layout XML or code.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LottieLoadView extends FrameLayout {
    public LottieLoadView(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    public LottieLoadView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieLoadView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
