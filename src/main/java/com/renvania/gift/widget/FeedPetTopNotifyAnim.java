/*
 * Shows one gift-win banner at a time. show() inflates a layout into this vertical container,
 * fills it from a TopNotifyBean and plays its own copy of a shared animator template. The copy
 * slides the banner in from the right, holds it, then slides it left while fading it out. When
 * that copy ends, either by finishing or by cancel from dismiss() or reset(), the banner is hidden
 * and queued for removal, isShowing is cleared and the caller's OnNotifyFinishListener runs. Taps
 * report the current roomId to the listener set through setOnTopNotifyClick.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.xiaweizi.marquee.MarqueeTextView;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.NotifyConfig;
import com.renvania.gift.ChangeListener;
import com.renvania.gift.R;

public class FeedPetTopNotifyAnim extends LinearLayout {

    private View notifyView;
    Context context;
    MarqueeTextView marqueeTextView;

    //动画集合
    private AnimatorSet showAnimator, dismissAnimator;//动画模板、当前播放
    //单个动画
    private ObjectAnimator slideInAnimator, slideOutAnimator, fadeOutAnimator;
    //动画时间
    private int slideInDuration, slideOutDuration, stayDuration, unusedDuration;
    //动画状态
    public boolean isShowing = false;
    private NotifyConfig notifyConfig = null;

    /**
     * Overwritten by each show() and read only when a tap happens, so a banner whose bean has an
     * empty room id ignores taps.
     */
    private String roomId = "";

    private ChangeListener changeListener;

    public void setOnTopNotifyClick(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Every constructor sets the durations before initAnimators, because the animators copy these
     * values when they are built; changing a field afterwards does not alter the template.
     */
    public FeedPetTopNotifyAnim(Context context) {
        super(context);
        slideInDuration = 1000;
        slideOutDuration = 300;
        stayDuration = 4000;
        unusedDuration = stayDuration - slideInDuration;

        initAnimators(context);
    }

    public FeedPetTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideInDuration = 1000;
        slideOutDuration = 300;
        stayDuration = 4000;
        unusedDuration = stayDuration - slideInDuration;

        initAnimators(context);
    }

    public FeedPetTopNotifyAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideInDuration = 1000;
        slideOutDuration = 300;
        stayDuration = 4000;
        unusedDuration = stayDuration - slideInDuration;

        initAnimators(context);
    }

    /**
     * Builds the template only; it has no target, so show() clones it and sets the target on the
     * clone. Timeline: a 1000 ms overshoot slide from 1300 px to 0, then the slide to -3000 px and
     * the fade from 1 to 0 together. Each of those waits stayDuration (4000 ms) after the slide-in
     * ends and runs 300 ms, about 5300 ms in total.
     */
    private void initAnimators(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 21)
            this.setClipToOutline(false);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setPadding(0, 0, 0, 0);

        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setInterpolator(new OvershootInterpolator());
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(1300, 0);

        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0, -3000);
        slideOutAnimator.setDuration(slideOutDuration);

        fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setPropertyName("alpha");
        fadeOutAnimator.setFloatValues(1, 0);
        fadeOutAnimator.setDuration(slideOutDuration);

        showAnimator = new AnimatorSet();
        // with() pairs the slide-out and fade, and after() starts that pair only once the slide-in
        // has finished; the start delays set next add the hold time on top.
        showAnimator.play(slideOutAnimator).with(fadeOutAnimator).after(slideInAnimator);
        slideOutAnimator.setStartDelay(stayDuration);
        fadeOutAnimator.setStartDelay(stayDuration);
    }

    public void show(final TopNotifyBean topNotifyBean, final OnNotifyFinishListener listener) {
        roomId = topNotifyBean.getRoomId();
        isShowing = true;
        // Clears the previous banner so that only one inflated copy is attached.
        removeAllViews();
        // With attachToRoot true, inflate returns the root, so notifyView is this container and
        // the animations below move and fade the whole view.
        notifyView = LayoutInflater.from(context).inflate(R.layout.gift_item_top_notify_feed_pet, this, true);
        RelativeLayout parentRL = (RelativeLayout) notifyView.findViewById(R.id.parent_rl);
        ImageView faceIM = (ImageView) notifyView.findViewById(R.id.face_iv);
        TextView sendTV = (TextView) notifyView.findViewById(R.id.send_tv);
        TextView giftNumTV = (TextView) notifyView.findViewById(R.id.gift_num_tv);
        SVGAImageView giftIM = (SVGAImageView) notifyView.findViewById(R.id.gift_iv);
        marqueeTextView = (MarqueeTextView) notifyView.findViewById(R.id.content_tv);
        // Types 13 and 14 each choose a background and a text template; any other type keeps the
        // layout's own background and text.
        switch (topNotifyBean.getType()) {
            case 13:
                parentRL.setBackgroundResource(R.drawable.feed_pet_bg_top_notify);
                marqueeTextView.setText("在爱宠小嘤 获得" + topNotifyBean.getGiftName() + "(" + topNotifyBean.getGiftPrice() + ")钻");
                break;
            case 14:
                parentRL.setBackgroundResource(R.drawable.gashapon_machine_bg_top_notify);
                marqueeTextView.setText("在心愿扭蛋机 获得" + topNotifyBean.getGiftName() + "(" + topNotifyBean.getGiftPrice() + ")");
                break;
        }

        parentRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the roomId field at tap time, together with the room icon of the bean
                // captured for this show.
                if (changeListener != null && !TextUtils.isEmpty(roomId)) {
                    changeListener.onChange(roomId, topNotifyBean.getRoomIcon());
                }
            }
        });
        // Chooses the loader by suffix: for example "a.svga" goes to the SVGA player, while
        // "a.png" goes to the plain image loader.
        if (topNotifyBean.getGiftIcon().endsWith("svga")) {
            ImageLoader.INSTANCE.loadSvga(context, giftIM, topNotifyBean.getGiftIcon(), 1, true, null);
        } else {
            ImageLoader.INSTANCE.loadImage(context, topNotifyBean.getGiftIcon(), giftIM);
        }
        ImageLoader.INSTANCE.loadAvatar(context, topNotifyBean.getFromUserAvatar(), faceIM);
        sendTV.setText(topNotifyBean.getFromUserName());
        giftNumTV.setText("x" + topNotifyBean.getGiftNum());
        // Measures the text set above with the marquee's own paint and compares it with 150 dp in
        // pixels. At density 3 the limit is 450 px, so a 500 px text scrolls and a 300 px text
        // stays still.
        final float measureText = marqueeTextView.getPaint().measureText(marqueeTextView.getText().toString());
        final float limitWidth = DensityUtil.INSTANCE.dp2px(context, 150);

        // A fresh clone per call keeps the listener below, which captures this call's bean and
        // finish listener, off the template, so listeners cannot pile up across shows.
        dismissAnimator = showAnimator.clone();
        dismissAnimator.setTarget(notifyView);
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Undoes the end state of a previous run, which left the view GONE, fully faded
                // and shifted to -3000 px.
                notifyView.setVisibility(VISIBLE);
                notifyView.setAlpha(1);
                notifyView.setTranslationX(0);
                //文字超出宽度时才滚动
                if (measureText > limitWidth) {
                    marqueeTextView.startScroll();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyView.setVisibility(GONE);
                // Posting on the current thread's looper defers the removal until after this end
                // callback and onFinish have returned; the removal is skipped once the Activity is
                // destroyed.
                if (!((Activity) getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyView.clearAnimation();
                            removeView(notifyView);
                        }
                    });
                }
                // listener must be non-null. isShowing is cleared before onFinish runs.
                isShowing = false;
                listener.onFinish();
            }
        });
        dismissAnimator.start();
    }

    /**
     * Cancelling a running AnimatorSet also delivers onAnimationEnd, so an in-flight show still
     * clears isShowing and calls its finish listener. View removal is posted here rather than done
     * at once.
     */
    public void dismiss() {
        if (marqueeTextView != null) {
            marqueeTextView.stopScroll();
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        if (!((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (notifyView != null) {
                        notifyView.clearAnimation();
                        removeAllViews();
                    }
                }
            });
        }
    }

    /**
     * Follows the same cancel path as dismiss, so the end callback and onFinish fire if a show is
     * running. It then drops the animator reference, so a later dismiss has nothing to cancel, and
     * removes the views immediately.
     */
    public void reset() {
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
        if (notifyView != null) {
            notifyView.clearAnimation();
        }
        if (marqueeTextView != null) {
            marqueeTextView.stopScroll();
        }
        clearAnimation();
        removeAllViews();
    }

    /**
     * Called when a show's animation ends or is cancelled, after isShowing has already been set to
     * false, so the callback may start the next show at once.
     */
    public interface OnNotifyFinishListener {
        void onFinish();
    }
}
