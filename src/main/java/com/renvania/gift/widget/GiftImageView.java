/*
 * An image view that pops up to 1.5 times its size with an overshoot when selected and returns to
 * normal size when deselected. The 300 ms scale set is built once in the constructors and reused.
 */
package com.renvania.gift.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;

public class GiftImageView extends AppCompatImageView {

    private AnimatorSet animSet;

    public GiftImageView(Context context) {
        super(context);
        initAnimations();
    }

    public GiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public GiftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    // 动画处理
    private void initAnimations() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"scaleY",1,1.5f);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this,"scaleX",1,1.5f);
        animSet = new AnimatorSet();
        animSet.play(objectAnimatorX).with(objectAnimator);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.setDuration(300);
        // The pivot sits 25dp right of and 50dp below the view's top-left corner, so the growth is
        // anchored there and not at the centre.
        setPivotX(SizeUtils.dp2px(25.0F));
        setPivotY(SizeUtils.dp2px(50.0F));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Selecting again while the pop is running does not restart it.
            if (!animSet.isRunning()) {
                animSet.start();
            }
        } else {
            // Cancel leaves the scale where the animation stopped, so both axes are set back to 1
            // explicitly.
            animSet.cancel();
            setScaleX(1f);
            setScaleY(1f);
        }

    }

    public void onAnimStart() {

    }

    public void onAnimEnd() {

    }
}
