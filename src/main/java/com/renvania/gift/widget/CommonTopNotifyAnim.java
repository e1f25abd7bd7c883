/*
 * Shows one notification banner at the top of the screen. showNotify inflates the row into this
 * horizontal layout and fills its text with inline images. It then plays a cloned animation set:
 * the row slides in from the right, holds, and slides left while fading out. When that set ends,
 * whether it finishes or release cancels it, the row is hidden, removal is posted, showing is
 * cleared and the caller's DismissCallback runs. clearView and release stop the scrolling and
 * remove child views, and release also cancels the running set. The context must be an Activity,
 * because the end paths cast it.
 */
package com.renvania.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.xiaweizi.marquee.MarqueeTextView;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.util.NotifyConfig;
import com.renvania.base.util.URLImageParser;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.TextImageParser;
import com.renvania.gift.R;
import com.renvania.gift.ChangeListener;

public class CommonTopNotifyAnim extends LinearLayout {

    /**
     * Kept from construction for inflating the row and converting dp to pixels in showNotify.
     */
    Context context;

    //是否正在显示
    public boolean showing = false;

    /**
     * Holds the return value of inflate with attachToRoot true, which is this layout itself, so
     * the click listener and the animation target cover the whole banner.
     */
    private View notifyView;

    MarqueeTextView contentText;

    //进入动画时长
    private int enterDuration = 1000;

    //退出动画时长
    private int exitDuration = 300;

    //动画展示时长总时长
    private int displayDuration = 4000;

    //等待显示时间
    private int extraDuration = displayDuration - enterDuration;


    private NotifyConfig pendingConfig = null;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeOutAnimator;
    /**
     * Template built once in initAnimations; only clones of it are started, so its own listeners
     * and state stay untouched between shows.
     */
    private AnimatorSet animationSet;
    /**
     * The clone now playing; release cancels it and sets it to null.
     */
    private AnimatorSet runningAnimSet;


    /**
     * Room of the banner being shown; with an empty id a click does nothing.
     */
    private String roomId = "";
    private ChangeListener clickListener;

    public interface DismissCallback {
        void onDismiss();
    }

    public void setOnTopNotifyClick(ChangeListener listener) {
        this.clickListener = listener;
    }

    public CommonTopNotifyAnim(Context context) {
        super(context);
        initAnimations(context);
    }
    public CommonTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    public CommonTopNotifyAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations(context);
    }

    //初始化动画
    private void initAnimations(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false); // 关闭裁剪
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setPadding(0, 0, 0, 0);

        // Slide-in runs 1000 ms with overshoot, from 1300 px right of rest to 0, so it swings
        // slightly past rest before settling.
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(enterDuration);
        slideInAnimator.setInterpolator(new OvershootInterpolator());
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(1300f, 0f); // 从右侧滑入

        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        slideOutAnimator.setFloatValues(0f, -3000f); // 向左移动
        slideOutAnimator.setDuration(exitDuration);

        fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setPropertyName("alpha");
        fadeOutAnimator.setFloatValues(1.0f, 0.0f); // 淡出
        fadeOutAnimator.setDuration(exitDuration);

        // 组合动画：先滑入，再同时执行左移 + 淡出
        animationSet = new AnimatorSet();
        animationSet.play(slideOutAnimator)
                .with(fadeOutAnimator).after(slideInAnimator);

        // Both exit animators wait displayDuration after the slide-in ends, so one run lasts 1000
        // + 4000 + 300 = 5300 ms before onAnimationEnd fires.
        slideOutAnimator.setStartDelay(displayDuration);
        fadeOutAnimator.setStartDelay(displayDuration);

    }

    public void showNotify(final TopNotifyBean topNotifyBean, DismissCallback callback) {
        roomId = topNotifyBean.getRoomId();
        //创建弹窗
        this.showing = true;
        // Drops any earlier banner row before a new one is inflated into this layout.
        removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(context);
        notifyView = inflater.inflate(R.layout.gift_item_top_notify_common, this, true);
        notifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The room id and icon are forwarded only when a listener is set and roomId is
                // non-empty.
                if (clickListener != null && !TextUtils.isEmpty(roomId)) {
                    clickListener.onChange(roomId, topNotifyBean.getRoomIcon());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageView imageView = notifyView.findViewById(R.id.iv_bg);
        // The bean's type is passed as the drawable level, choosing among the levels of the
        // background drawable.
        imageView.setImageLevel(topNotifyBean.getType());

        contentText = notifyView.findViewById(R.id.tv_content);
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // Each embedded image gets its own parser, bound to contentText and sized to 20 dp
                // converted to pixels.
                URLImageParser urlImageParser = new URLImageParser(contentText, context, DensityUtil.INSTANCE.dp2px(context, 20.0f));//度量表情图片大小
                drawable = urlImageParser.getDrawable(source);//获取图片
                return drawable;
            }
        };
        contentText.setText(TextImageParser.fromHtml(topNotifyBean.getContent(), imgGetter, null));

        contentText.setSelected(true);
        // Measured on the plain string form of the text; for example, text measuring 300 dp
        // against the 250 dp limit starts scrolling, while 200 dp stays still.
        float measureText = contentText.getPaint().measureText(contentText.getText().toString());
        float maxTextWidth = DensityUtil.INSTANCE.dp2px(context,250f);

        // Each show clones the template so it gets its own listener; adding listeners to the
        // template would stack them across shows.
        runningAnimSet = animationSet.clone();
        runningAnimSet.setTarget(notifyView);
        runningAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyView.setVisibility(VISIBLE);
                notifyView.setAlpha(1f);
                // Resets the alpha and offset left by a previous fade-out so the new run starts
                // fully visible.
                notifyView.setTranslationX(0);
                if (measureText > maxTextWidth) {
                    contentText.startScroll();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyView.setVisibility(GONE);
                // The view is hidden at once, but removal is posted so it runs after this callback
                // returns, and it is skipped when the activity is destroyed.
                if (!((Activity) getContext()).isDestroyed()) {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            notifyView.clearAnimation();
                            removeView(notifyView);
                        }
                    });
                }
                // Also reached when release() cancels the set; showing is cleared before the
                // callback runs.
                showing = false;
                // callback must be non-null; it runs once each time the set ends.
                callback.onDismiss();
            }
        });
        runningAnimSet.start();

    }

    /**
     * Stops scrolling now and posts removal of all children, skipping the post if the activity is
     * destroyed; it does not cancel the running animation set.
     */
    public void clearView() {
        //清理view
        if (contentText != null) {
            contentText.stopScroll();
        }

        if (!((Activity) getContext()).isDestroyed()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    if (notifyView != null) {
                        notifyView.clearAnimation();//清除残存的动画
                        removeAllViews();
                    }
                }
            });
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancelling ends the set, so the dismiss callback from showNotify runs here before the
        // children are removed.
        if (runningAnimSet != null) {
            runningAnimSet.cancel();
            runningAnimSet = null;
        }
        if (notifyView != null) {
            notifyView.clearAnimation();
        }
        if (contentText != null) {
            contentText.stopScroll();
        }
        // Unlike clearView, the children are removed at once on the calling thread rather than
        // through a handler post.
        clearAnimation();
        removeAllViews();
    }


}
