/*
 * Shows a single win or event banner that slides in from the right, stays up, then slides left
 * while fading out. One animator template is built once; each showNotify inflates a fresh layout,
 * builds HTML-styled text and a background chosen by the notification's type, then runs a clone of
 * the template on it. isAnimating is true from showNotify until the clone's end callback, which
 * hides and removes the banner and then calls the caller's EndCallback. reset cancels the running
 * clone, which also fires that end path, and dismiss stops the marquee and clears the views. A tap
 * on the banner forwards the notification's room id to the click listener.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.xiaweizi.marquee.MarqueeTextView;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.HtmlImageGetter;
import com.renvania.base.util.NotifyConfig;
import com.renvania.gift.R;
import com.renvania.gift.ChangeListener;

public class WinTopNotifyAnim extends LinearLayout {
    /**
     * Never started itself; it only holds the animators and timings that showNotify clones.
     */
    private android.animation.AnimatorSet animatorTemplate;
    /**
     * The clone currently running; reset compares against it to detect a replacement started
     * during cancellation.
     */
    private AnimatorSet currentAnimator;
    private View rootView;
    private ObjectAnimator translateInAnimator;
    private ObjectAnimator translateOutAnimator;
    private RelativeLayout.LayoutParams layoutParams1;
    private MarqueeTextView tvContent;
    /**
     * Set in showNotify and cleared in the animation end callback, so callers can queue a
     * notification while one is showing.
     */
    public boolean isAnimating = false;//通知动画是否在执行
    private ObjectAnimator scaleOutAnimator;
    /**
     * Slide-in length in milliseconds.
     */
    private int animDuraction = 1000;
    /**
     * Length in milliseconds of both the slide-out and the fade.
     */
    private int animOutDuraction = 300;
    /**
     * Exit start delay in milliseconds. Because the exit animators are chained after the slide-in,
     * the banner rests for 4000ms after arriving, and one banner lasts 1000 + 4000 + 300 = 5300ms.
     */
    private int allTime = 4000;
    private int intervalTime = allTime - animDuraction;
    private NotifyConfig notifyConfig = null;
    /**
     * Room id from the latest showNotify; when empty, a tap forwards nothing.
     */
    private String octopusId = "";
    Context context;

    public void setOnTopNotifyClick(ChangeListener topNotifyClickListener) {
        this.topNotifyClickListener = topNotifyClickListener;
    }

    private ChangeListener topNotifyClickListener;

    public WinTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WinTopNotifyAnim(Context context) {
        super(context);
        init(context);
    }

    public WinTopNotifyAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs once per instance from every constructor, so the template is built once and shared by
     * later notifications through cloning.
     */
    private void init(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 21) setClipToOutline(false);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, 0);

        translateInAnimator = new ObjectAnimator();
        translateInAnimator.setDuration(animDuraction);
        translateInAnimator.setInterpolator(new OvershootInterpolator());
        translateInAnimator.setPropertyName("translationX");
        // Starts 1300px to the right and ends at the resting position. The overshoot interpolator
        // carries it slightly past 0 before it settles.
        translateInAnimator.setFloatValues(1300f, 0f);

        translateOutAnimator = new ObjectAnimator();
        translateOutAnimator.setPropertyName("translationX");
        // Moves the banner 3000px left, far enough to clear the screen.
        translateOutAnimator.setFloatValues(0f, -3000f);
        translateOutAnimator.setDuration(animOutDuraction);

        scaleOutAnimator = new ObjectAnimator();
        scaleOutAnimator.setPropertyName("alpha");
        scaleOutAnimator.setFloatValues(1f, 0f);
        scaleOutAnimator.setDuration(animOutDuraction);

        animatorTemplate = new AnimatorSet();
        // The slide-out and the fade run together, and both start only after the slide-in has
        // finished.
        animatorTemplate.play(translateOutAnimator).with(scaleOutAnimator).after(translateInAnimator);

        // The delays are set on the child animators and counted from the end of the slide-in.
        translateOutAnimator.setStartDelay(allTime);
        scaleOutAnimator.setStartDelay(allTime);
    }

    /**
     * Precondition: the view's context must be an Activity, because the end callback casts
     * getContext(). finishCallback must not be null.
     */
    public void showNotify(TopNotifyBean topNotifyBean, EndCallback finishCallback) {
        octopusId = topNotifyBean.getRoomId();
        isAnimating = true;
        // Drops any earlier banner so that only one inflated layout is present.
        this.removeAllViews();
        // With attachToRoot true, LayoutInflater returns the root, so rootView is this widget
        // itself. The animation and the visibility changes below therefore act on the whole view.
        rootView = LayoutInflater.from(context).inflate(R.layout.gift_item_top_notify_win, this, true);
        RelativeLayout parent = rootView.findViewById(R.id.parent_rl);
        tvContent = rootView.findViewById(R.id.content_tv);
        ImageView bgIv =  rootView.findViewById(R.id.bg_iv);
        // This is the freshly inflated text view's own params object; types that set no leftMargin
        // keep the value from the layout file.
        layoutParams1 = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
        SpannableStringBuilder giftStringBuilder1 = new SpannableStringBuilder();

        // Loads each <img> source in the text asynchronously into tvContent, vertically centred.
        HtmlImageGetter imageGetter1 = new HtmlImageGetter(context, tvContent, Gravity.CENTER);
        // Any type not listed leaves the text empty and the background as inflated, but the
        // animation still runs.
        switch (topNotifyBean.getType()){
            //金枝国槐，秋叶海棠
            case 1:
                // With giftType 2 the text names one tree and uses one background; any other
                // giftType names the other tree and uses the lower background.
                layoutParams1.leftMargin = SizeUtils.dp2px(70f);
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在"+(topNotifyBean.getGiftType() == 2?"神树-金枝国槐":"神树-秋叶海棠")+"中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(topNotifyBean.getGiftType() == 2?R.drawable.win_bg_top_notify:R.drawable.low_win_bg_top_notify);
                break;

            // Types 10 to 20 and 22 share one sentence pattern and differ only in the place name,
            // the margin and the background. Types 16 to 20 keep the layout's own margin.
            case 10:
                //运气中奖
                layoutParams1.leftMargin = SizeUtils.dp2px(60f);
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在幸运王国中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.big_win_bg_top_notify);
                break;
            case 15:
                //炼丹池中奖
                layoutParams1.leftMargin = SizeUtils.dp2px(60f);
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在炼丹池中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.alchemy_win_bg_top_notify);
                break;
            case 16:
                //转盘中奖
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在幸运转盘中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.turntable_win_bg_top_notify);
                break;
            case 17:
                //魔法药水中奖
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在魔法药水中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.magic_win_bg_top_notify);
                break;
            case 18:
                //叫醒卡卡低级中奖
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在叫醒卡卡中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.awaken_low_win_bg_top_notify);
                break;
            case 19:
                //叫醒卡卡中级中奖
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在叫醒卡卡中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.awaken_middle_win_bg_top_notify);
                break;
            case 20:
                //叫醒卡卡高级中奖
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在叫醒卡卡中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.awaken_high_win_bg_top_notify);
                break;
            case 21:
                //金枝国槐开启
                layoutParams1.leftMargin = SizeUtils.dp2px(90f);
                // Fixed announcement text that contains no user data, so it needs no escaping.
                giftStringBuilder1.append(Html.fromHtml("何当凌云霄，直上数千尺!<font color='#FFEE82'>【金枝国槐】</font>已开启"));
                bgIv.setImageResource(R.drawable.egg_change_bg_top_notify);
                break;
            case 22:
                //海底探险中奖
                layoutParams1.leftMargin = SizeUtils.dp2px(70f);
                giftStringBuilder1.append("恭喜 ")
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getFromUserName()) + "</font>"))
                        .append(" 在海底探险中获得")
                        .append(Html.fromHtml("<img src='" + htmlText(topNotifyBean.getGiftIcon()) + "'", imageGetter1, null))
                        .append(Html.fromHtml("<font color='#FFEE82'>" + htmlText(topNotifyBean.getGiftName() + "x" + topNotifyBean.getGiftNum()) + "</font>"));
                bgIv.setImageResource(R.drawable.sea_win_bg_top_notify);
                break;
        }

        // Applied again because the margin may have been changed on the params object above.
        tvContent.setLayoutParams(layoutParams1);
        tvContent.setText(giftStringBuilder1);
        parent.setOnClickListener(v -> {
            onNotifyClick(topNotifyBean, v);
        });

        // Measured in pixels from the final plain text, so it can be compared with the 100dp
        // threshold converted to pixels on the next line.
        float tvContentWidth = tvContent.getPaint().measureText(tvContent.getText().toString());
        float copyTvContentWidth = DensityUtil.INSTANCE.dp2px(context, 100);

        // A fresh clone for each banner lets a listener be added without stacking listeners on the
        // template.
        currentAnimator = animatorTemplate.clone();
        // Applies the target to the set's child ObjectAnimators, so the slide and fade move
        // rootView, which is this widget.
        currentAnimator.setTarget(rootView);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The previous run ended with this view hidden, faded and off screen, so
                // visibility, alpha and translation are restored before the new run.
                rootView.setVisibility(View.VISIBLE);
                rootView.setAlpha(1f);
                rootView.setTranslationX(0f);
                // tvContent.startScroll() is called only when the text is wider than 100dp.
                if (tvContentWidth > copyTvContentWidth){
                    tvContent.startScroll();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setVisibility(View.GONE);
                // Removal is posted to a later message instead of running inside the animator
                // callback, and is skipped once the Activity is destroyed.
                if(!(((Activity)getContext()).isDestroyed())){
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            rootView.clearAnimation();
                            removeView(rootView);
                        }
                    });
                }

                // Also reached through cancel(), since cancelling an animator dispatches
                // onAnimationEnd. onEnd runs after isAnimating is cleared.
                isAnimating = false;
                finishCallback.onEnd();
            }
        });
        currentAnimator.start();
    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode escapes characters such as <
     * and &. For example, a name "a<b" becomes "a&lt;b" and shows as typed instead of being parsed
     * as a tag.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Forwards the room id stored by the latest showNotify, not the id of the bean captured at
     * click time.
     */
    private void onNotifyClick(TopNotifyBean topNotifyBean, View v) {
        if (topNotifyClickListener != null && !TextUtils.isEmpty(octopusId)) {
            topNotifyClickListener.onChange(octopusId,topNotifyBean.getRoomIcon());
        }
    }

    /**
     * 关闭所有通知
     */
    public void dismiss() {
        // Stops the marquee at once; the view removal is posted for later.
        if(tvContent != null){
            tvContent.stopScroll();
        }
        // This method does not cancel currentAnimator; reset does that, so the end callback may
        // still fire afterwards.
        if(!(((Activity)getContext()).isDestroyed())){
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(rootView != null){
                        rootView.clearAnimation();
                        removeAllViews();
                    }
                }
            });
        }

    }

    /**
     * Cancels the running banner and clears all views. Cancelling fires onAnimationEnd
     * synchronously, which clears isAnimating and calls finishCallback.onEnd.
     */
    public void reset() {
        if (currentAnimator != null) {
            AnimatorSet cancelled = currentAnimator;
            cancelled.cancel();
            // If onEnd started another notification during the cancel, currentAnimator now points
            // to the new clone, so this returns without nulling it or removing the new banner's
            // views.
            if (currentAnimator != cancelled) {
                return;
            }
            currentAnimator = null;
        }

        if(rootView != null){
            rootView.clearAnimation();
        }
        if(tvContent != null){
            tvContent.stopScroll();
        }
        // Clears any view animation on the widget itself before its children are removed.
        clearAnimation();
        removeAllViews();
    }

    /**
     * Called once per showNotify when its animation ends or is cancelled, after isAnimating is
     * already false.
     */
    public interface EndCallback {
        void onEnd();
    }
}
