/*
 * Shows a banner for a noble opening. show inflates the banner layout into this LinearLayout and
 * fills in the medal image and the marquee text. It then runs a fresh copy of an animator set
 * built once in init: slide in from the right, hold, then slide left while fading out. When the
 * copy ends, the view is hidden, its removal is posted, isShowing is cleared and the caller's
 * AnimEndListener runs. reset cancels the animation and clears the views at once, while dismiss
 * only stops scrolling and posts the removal.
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
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaweizi.marquee.MarqueeTextView;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.NotifyConfig;
import com.renvania.gift.ChangeListener;
import com.renvania.gift.R;

/**
 * 贵族开通动画
 */
public class OpenNobleTopNotifyAnim extends LinearLayout {

    Context context;

    private View container;
    private ImageView medalImage;
    MarqueeTextView marqueeText;


    private AnimatorSet runningAnim;
    /**
     * Built once in init and never started itself; each show clones it, so the listener added per
     * call stays on that call's copy.
     */
    private AnimatorSet templateAnim;

    private ObjectAnimator slideOutAnim;
    private ObjectAnimator slideInAnim;
    private ObjectAnimator fadeOutAnim;

    //进入所用时间
    private int enterDuration = 1000;
    //出场所用时间
    private int slideOutDuration = 300;
    //停留时间
    private int stayDelay = 3000 + 1000;
    /**
     * Works out to 4000 - 1000 = 3000 ms with the values above.
     */
    private int fadeDelay = stayDelay - enterDuration;

    /**
     * True from the start of show until the end callback, which clears it just before endListener
     * runs.
     */
    public boolean isShowing = false;

    private NotifyConfig nobleInfo = null;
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

    public OpenNobleTopNotifyAnim(Context context) {
        super(context);
        init(context);
    }

    public OpenNobleTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenNobleTopNotifyAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, 0);

        // The animators get no target here; show sets one on each cloned copy.
        slideInAnim = new ObjectAnimator();
        slideInAnim.setDuration(enterDuration);
        slideInAnim.setInterpolator(new OvershootInterpolator());
        slideInAnim.setPropertyName("translationX");
        // Starts 1300 px right of the resting spot and ends at 0 after 1000 ms; the overshoot
        // interpolator carries it past 0 before it settles.
        slideInAnim.setFloatValues(1300.0F, 0.0F);

        slideOutAnim = new ObjectAnimator();
        slideOutAnim.setPropertyName("translationX");
        slideOutAnim.setFloatValues(0.0F, -3000.0F);
        slideOutAnim.setDuration(slideOutDuration);

        fadeOutAnim = new ObjectAnimator();
        fadeOutAnim.setPropertyName("alpha");
        fadeOutAnim.setFloatValues(1f, 0f);
        fadeOutAnim.setDuration(slideOutDuration);

        templateAnim = new AnimatorSet();
        // slideIn runs first, then slideOut and fadeOut start together once it ends. With the
        // defaults, the view enters over 0 to 1000 ms, holds for stayDelay (4000 ms) and leaves
        // over 300 ms, about 5300 ms in all.
        templateAnim.play(slideOutAnim).with(fadeOutAnim).after(slideInAnim);
        slideOutAnim.setStartDelay(stayDelay);
        fadeOutAnim.setStartDelay(stayDelay);

    }

    /**
     * 显示开通贵族动画
     *
     * @param item        通知信息
     * @param endListener 动画结束回调
     */
    public void show(final TopNotifyBean item, final AnimEndListener endListener) {

        roomId = item.getRoomId();

        isShowing = true;

        // Clears the previous banner's children so each show holds exactly one inflated layout
        // rather than stacking copies.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this widget itself, so container is this view
        // and the animation moves and hides the whole widget; findViewById then searches the newly
        // added children.
        container = inflater.inflate(R.layout.gift_item_top_notify_open_noble, this, true);

        medalImage = container.findViewById(R.id.medal_iv);
        marqueeText = container.findViewById(R.id.tv_content);

        ImageLoader.INSTANCE.loadImage(context, item.getMedal(), medalImage);
        // The name is shown bold in #FFF070 and followed by the content; both are joined into the
        // HTML string unescaped, so any markup inside them is interpreted.
        marqueeText.setText(Html.fromHtml("恭喜 <font color=\'#FFF070\'><b>" + item.getFromUserName() + "</b></font> " + item.getContent()));

        runningAnim = templateAnim.clone();
        runningAnim.setTarget(container);
        runningAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Undoes what the previous run left behind (GONE, alpha 0, translationX -3000);
                // slideIn then drives translationX from 1300.
                container.setVisibility(VISIBLE);
                container.setAlpha(1f);
                container.setTranslationX(0);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(GONE);
                // The cast assumes the view was created with an Activity context. The removal is
                // posted on the current thread's looper, so it runs after this callback returns.
                if (!((Activity) getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            container.clearAnimation();
                            removeView(container);
                        }
                    });
                }
                // endListener must not be null. isShowing is cleared before it runs.
                isShowing = false;
                endListener.onAnimationFinished();
            }
        });
        runningAnim.start();
    }

    public void dismiss() {
        // marqueeText is null until the first show.
        if (marqueeText != null) {
            marqueeText.stopScroll();
        }
        // The running animation is not cancelled here, so its end callback still fires later.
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
     * 重置贵族开通动画
     */
    public void reset() {
        if (runningAnim != null) {
            // Cancelling fires the listener's onAnimationEnd, so endListener runs and isShowing
            // turns false before the reference is dropped.
            runningAnim.cancel();
            runningAnim = null;
        }
        if (container != null) {
            container.clearAnimation();
        }

        if (marqueeText != null) {
            marqueeText.stopScroll();
        }

        // clearAnimation only affects view Animation objects; the property animators were already
        // stopped by cancel above.
        clearAnimation();
        // Runs right away, unlike the posted removal in dismiss.
        removeAllViews();
    }
}
