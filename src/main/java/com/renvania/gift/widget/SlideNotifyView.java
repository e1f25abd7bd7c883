/*
 * Base for one-line banners. A subclass turns an item into text and may record a room. show slides
 * that text in from the right edge, holds it, fades it out, then hides the view and calls the end
 * listener. isShowing and runningAnim are the state shared between show, reset and the end
 * listener.
 */
package com.renvania.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvania.gift.ChangeListener;

/**
 * 单行通知条：从右侧滑入，停留后淡出，结束时回调。点击时把通知所在房间交给监听者
 */
abstract class SlideNotifyView<T> extends FrameLayout {

    public interface AnimEndListener {
        void onAnimationFinished();
    }

    private static final int ENTER_DURATION = 1000;
    private static final int STAY_DURATION = 3000;
    private static final int EXIT_DURATION = 300;

    /**
     * Set true by show and back to false only when the animation set ends, which includes a cancel
     * from reset. dismiss alone does not clear it.
     */
    public boolean isShowing = false;

    private final TextView textView;
    private AnimatorSet runningAnim;
    private ChangeListener clickListener;
    private String roomId;
    private String roomIcon;

    SlideNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are in dp scaled by density. At density 3, the 12dp padding becomes 36px.
        float density = getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(16 * density);
        textView.setBackground(background);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        textView.setOnClickListener(v -> {
            // A tap is forwarded only when a listener is set and the current item recorded a
            // non-empty room id.
            if (clickListener != null && !TextUtils.isEmpty(roomId)) {
                clickListener.onChange(roomId, roomIcon);
            }
        });
        setVisibility(GONE);
    }

    /** 通知的文字 */
    abstract CharSequence textOf(T item);

    /** 通知所在的房间，点击时交给监听者 */
    void setRoom(String roomId, String roomIcon) {
        this.roomId = roomId;
        this.roomIcon = roomIcon;
    }

    public void setOnTopNotifyClick(ChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show(T item, final AnimEndListener endListener) {
        isShowing = true;
        // Clears the previous item's room before textOf runs, so a subclass that never calls
        // setRoom leaves taps inert.
        roomId = null;
        textView.setText(textOf(item));
        setVisibility(VISIBLE);
        // Undoes the alpha of 0 that the previous fade-out left on the text.
        textView.setAlpha(1f);

        // Starts one screen width to the right. The overshoot interpolator carries the text
        // slightly past 0 before it settles.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(textView, "translationX",
                getResources().getDisplayMetrics().widthPixels, 0f);
        slideIn.setDuration(ENTER_DURATION);
        slideIn.setInterpolator(new OvershootInterpolator());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        fadeOut.setDuration(EXIT_DURATION);
        // The set plays fadeOut after slideIn and still honours this delay, so one banner lasts
        // 1000 + 3000 + 300 = 4300 ms.
        fadeOut.setStartDelay(STAY_DURATION);

        runningAnim = new AnimatorSet();
        runningAnim.playSequentially(slideIn, fadeOut);
        runningAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                isShowing = false;
                if (endListener != null) {
                    endListener.onAnimationFinished();
                }
            }
        });
        runningAnim.start();
    }

    /** 隐藏当前通知，动画仍会走完并回调 */
    public void dismiss() {
        setVisibility(GONE);
    }

    /** 停止动画（回调随之触发）并清空文字 */
    public void reset() {
        if (runningAnim != null) {
            runningAnim.cancel();
            runningAnim = null;
        }
        textView.setText("");
        // Clears any offset that a cancelled slide-in left behind.
        textView.setTranslationX(0f);
        textView.setAlpha(1f);
        setVisibility(GONE);
    }
}
