/*
 * Shows a recharge banner: show inflates a layout with a nickname and a diamond-count text into
 * this horizontal LinearLayout and animates it. The animation is a clone of a set built once in
 * init: a 2000 ms overshoot slide in from the right, a 4000 ms hold, then a 300 ms slide left with
 * fade. Before each start, show strips the listeners from the previous copy and cancels it, so an
 * older call's end callback never fires. At the end the view is hidden, removal is posted,
 * isShowing is cleared and the caller's listener runs.
 */
package com.renvania.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvania.base.bean.TopNotifyBean;
import com.renvania.gift.ChangeListener;
import com.renvania.gift.R;

/**
 * 充值通知动画
 */
public class RechargeTopNotifyAnim extends LinearLayout {

    Context context;

    private View container;

    private AnimatorSet runningAnim;
    /**
     * Only ever cloned, never started, so its child animators keep no target and no listener
     * between calls.
     */
    private AnimatorSet templateAnim;

    private ObjectAnimator slideOutAnim;
    private ObjectAnimator slideInAnim;
    private ObjectAnimator fadeOutAnim;

    //进入所用时间
    private int enterDuration = 2000;
    //出场所用时间
    private int exitDuration = 300;
    //停留时间
    private int exitDelay = 3000 + 1000;
    /**
     * Equals 4000 - 2000 = 2000 ms with the defaults.
     */
    private int idleDuration = exitDelay - enterDuration;

    /**
     * Set in show; cleared in the end callback just before endListener runs.
     */
    public boolean isShowing = false;
    private String roomId = "";

    private ChangeListener clickListener;

    public void setOnTopNotifyClick(ChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 动画结束回调
     */
    public interface AnimEndListener {
        void onAnimationFinished();
    }

    public RechargeTopNotifyAnim(Context context) {
        super(context);
        init(context);
    }

    public RechargeTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeTopNotifyAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, 0);

        slideInAnim = new ObjectAnimator();
        slideInAnim.setDuration(enterDuration);
        slideInAnim.setInterpolator(new OvershootInterpolator());
        slideInAnim.setPropertyName("translationX");
        // Moves from 1300 px to 0 over 2000 ms; the overshoot passes 0 briefly before settling.
        slideInAnim.setFloatValues(1300.0F, 0.0F);

        slideOutAnim = new ObjectAnimator();
        slideOutAnim.setPropertyName("translationX");
        slideOutAnim.setFloatValues(0.0F, -3000.0F);
        slideOutAnim.setDuration(exitDuration);

        fadeOutAnim = new ObjectAnimator();
        fadeOutAnim.setPropertyName("alpha");
        fadeOutAnim.setFloatValues(1f, 0f);
        fadeOutAnim.setDuration(exitDuration);

        templateAnim = new AnimatorSet();
        // The exit pair starts after slideIn ends and then waits exitDelay: in 0 to 2000 ms, hold
        // to 6000 ms, out by 6300 ms.
        templateAnim.play(slideOutAnim).with(fadeOutAnim).after(slideInAnim);
        slideOutAnim.setStartDelay(exitDelay);
        fadeOutAnim.setStartDelay(exitDelay);

    }

    /**
     * 显示充值通知动画
     *
     * @param item        通知信息
     * @param endListener 动画结束回调
     */
    public void show(final TopNotifyBean item, final AnimEndListener endListener) {

        roomId = item.getRoomId();

        isShowing = true;

        // Drops the previous banner's children so only one layout copy is inside before inflating.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this widget, so container and the animation
        // target are the whole view.
        container = inflater.inflate(R.layout.gift_item_top_notify_recharge, this, true);

        TextView nickText = container.findViewById(R.id.nick_tv);
        TextView numberText = container.findViewById(R.id.diamonds_tv);

        nickText.setText(item.getFromUserName());
        numberText.setText(item.getContent());

        if (runningAnim != null) {
            // Listeners are removed before cancel so that cancelling does not call the old
            // onAnimationEnd; otherwise the earlier endListener would fire and isShowing would be
            // cleared during this new show.
            runningAnim.removeAllListeners();
            runningAnim.cancel();
        }
        runningAnim = templateAnim.clone();
        runningAnim.setTarget(container);
        runningAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Restores visibility, alpha and position left at GONE, 0 and -3000 by the last
                // run; slideIn then jumps translationX to 1300.
                container.setVisibility(VISIBLE);
                container.setAlpha(1f);
                container.setTranslationX(0);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(GONE);
                // Assumes an Activity context. The posted Runnable removes the views after this
                // callback instead of during it.
                if (!((Activity) getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            container.clearAnimation();
                            removeView(container);
                        }
                    });
                }
                // endListener must be non-null. isShowing flips to false before it runs.
                isShowing = false;
                endListener.onAnimationFinished();
            }
        });
        runningAnim.start();
    }

    public void dismiss() {
        // Does not cancel runningAnim; only removes views, and only if the Activity is still
        // alive.
        if (!((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        container.clearAnimation();
                        removeAllViews();
                    }
                }
            });
        }
    }

    /**
     * 重置充值通知动画
     */
    public void reset() {
        if (runningAnim != null) {
            // Here the listener is still attached, so cancel runs onAnimationEnd, which invokes
            // endListener and clears isShowing.
            runningAnim.cancel();
            runningAnim = null;
        }
        if (container != null) {
            container.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
    }
}
