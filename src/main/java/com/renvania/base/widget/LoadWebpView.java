/*
 * An ImageView that runs the loading animation by itself while it is attached to a window and
 * clears it on detach. The animation is loaded on the first attach and reused after that, so
 * callers only need to add the view to a window or remove it.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renvania.base.R;

public class LoadWebpView extends androidx.appcompat.widget.AppCompatImageView {
    private Animation animation;

    public LoadWebpView(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    public LoadWebpView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadWebpView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The animation loads on the first call only. Later calls restart the same object.
     */
    private void startLoadingAnimation(Context context) {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        }

        this.startAnimation(animation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every attach, including a new attach after a detach, starts the animation again.
        startLoadingAnimation(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing on detach stops the animation while the view is off screen. The next attach
        // restarts it.
        this.clearAnimation();

    }
}
