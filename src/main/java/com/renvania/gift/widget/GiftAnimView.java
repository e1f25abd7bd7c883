/*
 * Plays a room's gift and notice animations inside one overlay: full-screen SVGA or video gifts,
 * flying and enlarging gift icons, noble online banners, entry notices and several kinds of top
 * banners. Each kind of message has its own LinkedBlockingQueue. An enqueue method adds a bean,
 * and it posts that queue's what code to DispatchHandler only when the bean is alone in its queue
 * and the matching views are idle. The handler polls one bean and hands it to the view chosen by
 * its type, and that view's finish callback posts the same code again, so each queue drains one
 * item at a time until a peek finds it empty. clearAll empties every queue, drops pending messages
 * and resets the views.
 */
package com.renvania.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.renvania.base.callback.VideoPlayCallback;
import com.renvania.base.bean.GiftMsgBean;
import com.renvania.base.bean.GiftPoint;
import com.renvania.base.bean.NobleOnlineBean;
import com.renvania.base.bean.SVGUrlBean;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.util.ImageLoader;
import com.renvania.gift.R;
import com.renvania.gift.ChangeListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物动画控件
 */
public class GiftAnimView extends ConstraintLayout {

    /**
     * Each constant is the what code of one queue's dispatch loop, and handleMessage compares
     * msg.what against each of them in turn.
     */
    private static final int MSG_SVG_QUEUE = 0b00001000100010001;

    /**
     * Posted by enqueueNoble and again by the 3-second timer in showNobleOnline.
     */
    private static final int MSG_NOBLE_ONLINE = 0b0100010001000100;
    // 显示飘屏消息
    private static final int MSG_TOP_NOTIFY = 0b0011001100110011;
    // 显示宠物中奖
    private static final int MSG_PET_WIN = 0b0110011001100110;
    // 显示头条消息
    private static final int MSG_HEADLINE = 0b0111011101110111;

    // 显示进入消息
    private static final int MSG_ENTER_ROOM = 0b0101010101010101;

    /**
     * Plays gifts that carry a video URL; it is visible only between the player's prepared
     * callback and its completion or error.
     */
    private GiftVideoView videoView;

    /**
     * Read once in initViews from ScreenUtils, so the centre points in showGiftScaleAnim and
     * showGiftFlyAnim use the size seen at construction.
     */
    private float screenWidth;
    private float screenHeight;

    private SVGAImageView svgaImageView;

    private Context context;
    private DispatchHandler dispatchHandler;
    private FrameLayout onlineLayout;
    private TextView onlineText;
    private ImageView nobleImage;
    SVGAParser svgaParser;
    private boolean isBusy;
    /**
     * True from the start of a noble banner until its 3-second timer fires; enqueueNoble checks it
     * before starting the loop.
     */
    private boolean nobleOnlinePlaying = false;
    /**
     * 入场消息
     */
    private EnterRoomNotifyView enterRoomNotifyView;
    /**
     * Express gift top notify anim
     */
    private ExpressGiftTopNotifyAnim expressGiftTopNotifyAnim;
    private GiftTopNotifyAnim giftTopNotifyAnim;
    private WinTopNotifyAnim winTopNotifyAnim;
    private FeedPetTopNotifyAnim feedPetTopNotifyAnim;
    private GuardTopNotifyAnim guardTopNotifyAnim;
    private CommonTopNotifyAnim commonTopNotifyAnim;
    private OpenNobleTopNotifyAnim openNobleTopNotifyAnim;
    private HeadlineTopNotifyAnim headlineTopNotifyAnim;
    private RechargeTopNotifyAnim rechargeTopNotifyAnim;
    private BlindSucceedTopNotifyAnim blindTopNotifyAnim;
    private ChestGiftTopNotifyAnim chestGiftTopNotifyAnim;
    /**
     * Guards the SVGA/video player: set by playSvg, and cleared by the finish, completion or error
     * callback and by clearAll; enqueueSvg posts MSG_SVG_QUEUE only while it is false.
     */
    private boolean svgPlaying = false;


    /**
     * All three constructors keep the context and call initViews, so the child views and the
     * handler exist before any other method runs.
     */
    public GiftAnimView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Only the gift, win and chest banners receive the listener, and the call must come after
     * construction because those fields are filled in initViews.
     */
    public void setOnTopNotifyClick(ChangeListener onTopNotifyClickListener) {
        giftTopNotifyAnim.setOnTopNotifyClick(onTopNotifyClickListener);
        winTopNotifyAnim.setOnTopNotifyClick(onTopNotifyClickListener);
        chestGiftTopNotifyAnim.setOnTopNotifyClick(onTopNotifyClickListener);
    }

    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // Inflates gift_send_layout with this view as parent; every findViewById below relies on
        // those ids being in that layout.
        View view = inflate(context, R.layout.gift_send_layout, this);
        videoView = view.findViewById(R.id.iv_video);

        // 贵族上线
        onlineLayout = view.findViewById(R.id.online_fl);
        onlineText = view.findViewById(R.id.online_tv);
        enterRoomNotifyView = view.findViewById(R.id.view_enter_room);
        nobleImage = view.findViewById(R.id.iv_svg_noble_online);
        expressGiftTopNotifyAnim = view.findViewById(R.id.top_danmu_express);
        // 初始化弹幕View
        giftTopNotifyAnim = view.findViewById(R.id.top_danmu_one);
        winTopNotifyAnim = view.findViewById(R.id.top_win);
        // 宠物通知 UI
        feedPetTopNotifyAnim = view.findViewById(R.id.top_pet);
        guardTopNotifyAnim = view.findViewById(R.id.top_guard);
        commonTopNotifyAnim = view.findViewById(R.id.top_common);
        openNobleTopNotifyAnim = view.findViewById(R.id.top_noble);
        headlineTopNotifyAnim = view.findViewById(R.id.top_headline);
        rechargeTopNotifyAnim = view.findViewById(R.id.top_recharge);
        chestGiftTopNotifyAnim= view.findViewById(R.id.top_chest);
        blindTopNotifyAnim= view.findViewById(R.id.top_blind);


        svgaImageView = view.findViewById(R.id.iv_svg);
        // new Handler() binds to the looper of the constructing thread, so every dispatch step and
        // show call runs on that thread.
        dispatchHandler = new DispatchHandler();
    }

    /**
     * 清空所有队列并重置各个动画
     */
    public void clearAll() {
        // Queues are emptied before the views stop, so any dispatch message that still arrives
        // finds peek null and ends its loop.
        topNotifyQueue.clear();
        enterRoomQueue.clear();
        svgQueue.clear();
        nobleQueue.clear();
        winPetQueue.clear();
        headlineQueue.clear();

        svgaImageView.stopAnimation();
        videoView.onVideoPause();
        videoView.setVisibility(GONE);
        // Reset directly so that the next enqueueSvg can start playback.
        svgPlaying = false;
        // Drops only messages on dispatchHandler; the noble banner's 3-second timer is posted on a
        // separate Handler and still fires.
        dispatchHandler.removeCallbacksAndMessages(null);

        //飞屏送礼
        expressGiftTopNotifyAnim.dismiss();
        expressGiftTopNotifyAnim.reset();
        //飘屏送礼
        giftTopNotifyAnim.dismiss();
        giftTopNotifyAnim.reset();

        winTopNotifyAnim.dismiss();
        winTopNotifyAnim.reset();


        //进入房间
        enterRoomNotifyView.dismiss();
        enterRoomNotifyView.reset();

        //守护
        guardTopNotifyAnim.dismiss();
        guardTopNotifyAnim.reset();

        openNobleTopNotifyAnim.dismiss();
        openNobleTopNotifyAnim.reset();

        headlineTopNotifyAnim.dismiss();
        headlineTopNotifyAnim.reset();

        rechargeTopNotifyAnim.dismiss();
        rechargeTopNotifyAnim.reset();

        chestGiftTopNotifyAnim.dismiss();
        chestGiftTopNotifyAnim.reset();

        blindTopNotifyAnim.dismiss();
        blindTopNotifyAnim.reset();

        feedPetTopNotifyAnim.dismiss();
        feedPetTopNotifyAnim.reset();

    }

    /**
     * 添加贵族上线消息
     */
    public void enqueueNoble(NobleOnlineBean bean) {
        // The loop starts only when this bean is the only entry and no banner is showing;
        // otherwise the running banner's timer posts MSG_NOBLE_ONLINE and reaches it.
        nobleQueue.add(bean);
        // 只有一个的时候才开始播放
        if (nobleQueue.size() == 1 && !nobleOnlinePlaying) {
            sendQueueMessage(MSG_NOBLE_ONLINE);
        }
    }

    /**
     * 添加飘屏消息/礼物飞屏动画
     */
    public void enqueueTopNotify(TopNotifyBean bean) {
        topNotifyQueue.add(bean);

        // 只有一个的时候才开始播放
        if (topNotifyQueue.size() == 1) {
            // Example: bean A arrives while the views are idle, so MSG_TOP_NOTIFY is posted and
            // the handler polls A. B then arrives to an empty queue (size 1), but A's view is
            // showing, so nothing is posted. A's finish callback posts MSG_TOP_NOTIFY, and the
            // handler polls B.
            if (!giftTopNotifyAnim.isShowing && !expressGiftTopNotifyAnim.isShowing && !chestGiftTopNotifyAnim.isShowing) {
                sendQueueMessage(MSG_TOP_NOTIFY);
            }
        }
    }

    /**
     * 添加头条消息
     */
    public void enqueueHeadline(TopNotifyBean bean) {
        headlineQueue.add(bean);

        if (headlineQueue.size() == 1) {
            // Checks the same six views that handleMessage checks for MSG_HEADLINE, since all of
            // them are fed by this one queue; commonTopNotifyAnim exposes its flag as showing.
            if (!openNobleTopNotifyAnim.isShowing && !guardTopNotifyAnim.isShowing && !headlineTopNotifyAnim.isShowing && !rechargeTopNotifyAnim.isShowing && !commonTopNotifyAnim.showing && !blindTopNotifyAnim.isShowing) {
                sendQueueMessage(MSG_HEADLINE);
            }
        }
    }

    /**
     * 添加中将消息
     */
    public void enqueuePetWin(TopNotifyBean bean) {
        winPetQueue.add(bean);


        if (winPetQueue.size() == 1) {
            // Win and pet banners share winPetQueue, so a new loop starts only when neither is
            // active; the win view is tested through isAnimating.
            if (!winTopNotifyAnim.isAnimating && !feedPetTopNotifyAnim.isShowing) {
                sendQueueMessage(MSG_PET_WIN);
            }
        }
    }

    /**
     * Enqueue enter room.
     *
     * @param bean the bean
     */
    public void enqueueEnterRoom(UserInfo bean) {
        enterRoomQueue.add(bean);


        if (enterRoomQueue.size() == 1) {
            // If the notice is still showing, its finish callback posts MSG_ENTER_ROOM and picks
            // this bean up.
            if (!enterRoomNotifyView.isShowing) {
                sendQueueMessage(MSG_ENTER_ROOM);
            }
        }
    }

    /**
     * 入场队列
     */
    BlockingQueue<UserInfo> enterRoomQueue = new LinkedBlockingQueue<>();

    /**
     * 飘屏队列
     */
    BlockingQueue<TopNotifyBean> topNotifyQueue = new LinkedBlockingQueue<>();
    /**
     * 中将队列
     */
    BlockingQueue<TopNotifyBean> winPetQueue = new LinkedBlockingQueue<>();
    /**
     * 头条消息队列
     */
    BlockingQueue<TopNotifyBean> headlineQueue = new LinkedBlockingQueue<>();
    /**
     * 贵族上线队列
     */
    BlockingQueue<NobleOnlineBean> nobleQueue = new LinkedBlockingQueue<>();
    /**
     * SVG礼物队列
     */
    BlockingQueue<SVGUrlBean> svgQueue = new LinkedBlockingQueue<>();

    public void enqueueSvg(SVGUrlBean svgUrl) {
        svgQueue.add(svgUrl);
        // Starts playback only for a lone bean when no gift is playing; otherwise the current
        // gift's finish, completion or error callback posts MSG_SVG_QUEUE for the next one.
        if (svgQueue.size() == 1 && !svgPlaying) {
            sendQueueMessage(MSG_SVG_QUEUE);
        }
    }

    /**
     * Runs one dispatch step per message. Each branch returns at once if its queue is empty, which
     * ends that loop until the next enqueue. The banner branches also return without polling while
     * a target view is busy, which leaves the bean for the next post.
     */
    class DispatchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_SVG_QUEUE) {
                if (svgQueue.peek() == null) {
                    return;
                }
                playSvg(svgQueue.poll());
            }
            if (msg.what == MSG_NOBLE_ONLINE) {
                if (nobleQueue.peek() == null) {
                    return;
                }
                showNobleOnline(nobleQueue.poll());
            }
            if (msg.what == MSG_TOP_NOTIFY) {
                if (topNotifyQueue.peek() == null) {
                    return;
                }
                // Returning before poll keeps the bean queued; the showing view's finish callback
                // posts MSG_TOP_NOTIFY again.
                if (giftTopNotifyAnim.isShowing || expressGiftTopNotifyAnim.isShowing || chestGiftTopNotifyAnim.isShowing) {
                    return;
                }
                TopNotifyBean bean = topNotifyQueue.poll();
                // Only types 0, 6 and 11 have a view here; any other type is polled, dropped and
                // followed by a post for the next bean.
                switch (bean.getType()) {
                    case 0:
                        giftTopNotifyAnim.show(bean, () -> {
                            sendQueueMessage(MSG_TOP_NOTIFY);
                        });
                        break;
                    case 6:
                        expressGiftTopNotifyAnim.show(bean, () -> {
                            sendQueueMessage(MSG_TOP_NOTIFY);
                        });
                        break;
                    case 11:
                        chestGiftTopNotifyAnim.show(bean, () -> {
                            sendQueueMessage(MSG_TOP_NOTIFY);
                        });
                        break;
                    default:
                        sendQueueMessage(MSG_TOP_NOTIFY);
                        break;
                }
            }

            if (msg.what == MSG_PET_WIN) {
                if (winPetQueue.peek() == null) {
                    return;
                }
                if (winTopNotifyAnim.isAnimating || feedPetTopNotifyAnim.isShowing) {
                    return;
                }
                TopNotifyBean bean = winPetQueue.poll();
                // Types 1, 10 and 15 to 22 go to the win view, 13 and 14 to the pet view; both
                // finish paths post MSG_PET_WIN again. Other types are dropped and MSG_PET_WIN is
                // posted again.
                switch (bean.getType()) {
                    case 1:
                    case 10:
                        winTopNotifyAnim.showNotify(bean, () -> dispatchPetQueue());
                        break;
                    case 13:
                    case 14:
                        feedPetTopNotifyAnim.show(bean, new FeedPetTopNotifyAnim.OnNotifyFinishListener() {
                            @Override
                            public void onFinish() {
                                sendQueueMessage(MSG_PET_WIN);
                            }
                        });
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        winTopNotifyAnim.showNotify(bean, () -> dispatchPetQueue());
                        break;
                    default:
                        dispatchPetQueue();
                        break;
                }
            }

            if (msg.what == MSG_ENTER_ROOM) {
                if (enterRoomQueue.peek() == null) {
                    return;
                }
                // The notice view takes one entry at a time, and its finish callback posts
                // MSG_ENTER_ROOM to poll the next.
                if (enterRoomNotifyView.isShowing) {
                    return;
                }
                enterRoomNotifyView.show(enterRoomQueue.poll(), () -> {
                    sendQueueMessage(MSG_ENTER_ROOM);
                });
            }
            if (msg.what == MSG_HEADLINE) {
                if (headlineQueue.peek() == null) {
                    return;
                }
                if (openNobleTopNotifyAnim.isShowing || guardTopNotifyAnim.isShowing || headlineTopNotifyAnim.isShowing || rechargeTopNotifyAnim.isShowing || commonTopNotifyAnim.showing || blindTopNotifyAnim.isShowing) {
                    return;
                }
                TopNotifyBean topNotifyBean = headlineQueue.poll();
                // Types other than 2, 5, 7, 8, 9 and 12 are polled and dropped, then MSG_HEADLINE
                // is posted again.
                switch (topNotifyBean.getType()) {
                    case 2:
                        openNobleTopNotifyAnim.show(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    case 7:
                        headlineTopNotifyAnim.show(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    case 8:
                        rechargeTopNotifyAnim.show(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    case 5:
                        guardTopNotifyAnim.show(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    case 12:
                        blindTopNotifyAnim.show(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    case 9:
                        commonTopNotifyAnim.showNotify(topNotifyBean, () -> {
                            sendQueueMessage(MSG_HEADLINE);
                        });
                        break;
                    default:
                        sendQueueMessage(MSG_HEADLINE);
                        break;
                }
            }

        }

        /**
         * Shared by the win callbacks and the default branch; it posts a message, so the next step
         * runs on a later looper pass.
         */
        private void dispatchPetQueue() {
            sendQueueMessage(MSG_PET_WIN);
        }
    }

    /**
     * sendEmptyMessage queues the what code instead of running the handler now, so a finish
     * callback or enqueue call returns before the next bean is dispatched and the loops never
     * recurse.
     */
    private void sendQueueMessage(int what) {
        dispatchHandler.sendEmptyMessage(what);
    }

    /**
     * Returns with nothing shown when any argument is null; otherwise it packs the arguments into
     * a GiftMsgBean and starts the fly animation.
     */
    public void sendGiftAnim(int count, String iconUrl, String gifIcon, GiftPoint start, GiftPoint end) {


        if (iconUrl == null || gifIcon == null || start == null || end == null) {
            return;
        }
        GiftMsgBean giftMsgBean = new GiftMsgBean();

        giftMsgBean.setGiftUrl(iconUrl);
        giftMsgBean.setGiftIcon(gifIcon);
        giftMsgBean.setStartPoint(start);
        giftMsgBean.setEndPoint(end);
        giftMsgBean.setGiftNum(count);
        showGiftFlyAnim(giftMsgBean);
    }

    /**
     * Has no null checks and plays the enlarge animation; the same icon goes into both the chest
     * and gift icon fields. playSvg calls it for type 4 gifts at SVGA frame 1.
     */
    public void showChestGift(int count, String gifIcon, GiftPoint start, GiftPoint end) {
        GiftMsgBean giftMsgBean = new GiftMsgBean();
        giftMsgBean.setChestIcon(gifIcon);
        giftMsgBean.setGiftIcon(gifIcon);
        giftMsgBean.setStartPoint(start);
        giftMsgBean.setEndPoint(end);
        giftMsgBean.setGiftNum(count);
        showGiftScaleAnim(giftMsgBean);
    }


    /**
     * gif大动画
     *
     * @param bean
     */
    public void showGiftScaleAnim(GiftMsgBean bean) {
        // Centres the 60-pixel image horizontally: with screenWidth 1080, endX is 540 - 30 = 510;
        // endY subtracts SizeUtils.dp2px(100.0F) from half the height.
        int endY = (int) (screenHeight / 2) - SizeUtils.dp2px(100.0F);
        int endX = (int) (screenWidth / 2) - 30;

        // Each call creates a new 60 by 60 pixel view, so several gifts can animate at once; each
        // one removes itself when its position animator ends.
        final ImageView animImage = new ImageView(context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(60, 60);
        animImage.setLayoutParams(layoutParams);
        animImage.setEnabled(true);
        addView(animImage);
        ImageLoader.INSTANCE.loadImage(context, bean.getGiftIcon(), animImage);

        // Scale goes 2, 5, then 3 over 1000 ms, while the position animator lasts 1500 ms, so the
        // image stays at scale 3 for the last 500 ms before removal.
        float[] scaleFloatsX = new float[]{2f, 5f, 3f};
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(animImage, "scaleX", scaleFloatsX);
        scaleXAnim.setDuration(1000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(animImage, "scaleY", scaleFloatsX);
        scaleYAnim.setDuration(1000);
        // Start and end are the same point, so this animator pins the image at (endX, endY)
        // instead of moving it; the end of its 1500 ms run triggers removal.
        PropertyValuesHolder endXValuesHolder = PropertyValuesHolder.ofFloat("x", endX, endX);
        PropertyValuesHolder endYValuesHolder = PropertyValuesHolder.ofFloat("y", endY, endY);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animImage, endXValuesHolder, endYValuesHolder);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animImage.setImageDrawable(null);
                GiftAnimView.this.removeView(animImage);
            }
        });
        objectAnimator.setDuration(1500);
        // 设置属性动画组合集合为同步执行
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(objectAnimator).with(scaleYAnim);
        // The 2000 ms delay applies to the whole set, so the image is added and loading right away
        // and is removed about 3500 ms after the call (2000 + 1500).
        animatorSet.setStartDelay(2000);
        animatorSet.start();
    }

    /**
     * gif图消失动画
     *
     * @param bean
     */
    public void showGiftFlyAnim(GiftMsgBean bean) {

        int screenCenterWidth = (int) (screenWidth / 2);
        int screenCenterHeight = (int) (screenHeight / 2);
        // 终点的X和Y坐标
        int endX = bean.getEndPoint().getX();
        int endY = bean.getEndPoint().getY();

        final ImageView animImage = new ImageView(context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(60, 60);
        animImage.setLayoutParams(layoutParams);
        animImage.setEnabled(true);
        // Starts at x equal to the screen width, at the top, until the path animator moves it.
        animImage.setX(screenWidth);
        animImage.setY(0);
        addView(animImage);
        ImageLoader.INSTANCE.loadImage(context, bean.getGiftIcon(), animImage);


        float[] scaleFloatsX = new float[]{1f, 4f, 2f};
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(animImage, "scaleX", scaleFloatsX);
        scaleXAnim.setDuration(2000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(animImage, "scaleY", scaleFloatsX);
        scaleYAnim.setDuration(2000);

        float[] alphaFloats = new float[]{1f, 0.0f};

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(animImage, "alpha", alphaFloats);
        alphaAnim.setDuration(2000);
        // The evaluator receives the horizontal and vertical distance from the screen centre to
        // the end point; e.g. a 1080 by 1920 screen and end (100, 1500) give length |540 - 100| =
        // 440 and height |960 - 1500| = 540.
        int length = Math.abs(screenCenterWidth - endX);
        int height = Math.abs(screenCenterHeight - endY);

        // The path runs from the screen centre to the target, and the update listener below copies
        // each evaluated PointF into the image's x and y.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(length, height),
                new PointF(screenCenterWidth, screenCenterHeight),
                new PointF(endX, endY));
        valueAnimator.setDuration(2000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                animImage.setX(pointF.x);
                animImage.setY(pointF.y);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();

        // Removal is tied to the fade, the last animator to finish, so the image is detached only
        // once it is fully transparent.
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animImage.setImageDrawable(null);
                GiftAnimView.this.removeView(animImage);
            }


        });
        // All Builder calls are relative to scaleX: scaleX, the path and scaleY play together for
        // 2000 ms, and the fade starts after scaleX ends, so the whole effect lasts about 4000 ms.
        animatorSet.play(scaleXAnim).with(valueAnimator).before(alphaAnim).with(scaleYAnim);
        animatorSet.start();


    }

    /**
     * 播放svg
     *
     * @param svgUrl url
     */
    private void playSvg(SVGUrlBean svgUrl) {
        // Prevents overlapping playback; the callbacks below clear the flag.
        if (svgPlaying) {
            return;
        }
        svgPlaying = true;
        // Type 4 gifts are fitted inside the view and also trigger the chest icon at frame 1;
        // other types fill the view with CENTER_CROP.
        if (svgUrl.getType() == 4) {
            svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A non-empty video URL takes precedence over the SVGA URL; a null or empty URL falls
        // through to SVGA.
        if (svgUrl.getVideoUrl() != null && !svgUrl.getVideoUrl().isEmpty()) {
            GSYVideoType.setShowType(4);
            videoView.setUp(svgUrl.getVideoUrl(), true, "");
            videoView.startPlayLogic();
            videoView.onVideoResume();
            videoView.setShowFullAnimation(true);
            videoView.setVideoAllCallBack(new VideoPlayCallback() {

                @Override
                public void onPrepared(String url, Object... objects) {

                    // The player view stays hidden until it is prepared and is hidden again on
                    // completion or error.
                    videoView.setVisibility(VISIBLE);
                }

                @Override
                public void onComplete(String url, Object... objects) {

                    // Completion and error end the same way, so a failing video still lets the
                    // queue move on.
                    svgPlaying = false;
                    sendQueueMessage(MSG_SVG_QUEUE);
                    videoView.setVisibility(GONE);
                }

                @Override
                public void onPlayError(String url, Object... objects) {

                    svgPlaying = false;
                    sendQueueMessage(MSG_SVG_QUEUE);
                    videoView.setVisibility(GONE);
                }
            });
        } else {
            // For SVGA gifts the library view plays the file, and the callback below both triggers
            // the chest icon and ends the step.
            ImageLoader.INSTANCE.loadSvga(context, svgaImageView, svgUrl.getGiftUrl(), 1, true, null);
            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                    // Runs when playback reaches frame 1; for type 4 the same bean's count, icon
                    // and positions go to showChestGift.
                    if (frame == 1 && svgUrl.getType() == 4) {
                        showChestGift(svgUrl.getNum(), svgUrl.getGifIcon(), svgUrl.getStartPosition(), svgUrl.getEndPosition());
                    }
                }

                @Override
                public void onFinished() {
                    svgPlaying = false;
                    sendQueueMessage(MSG_SVG_QUEUE);
                }

                @Override
                public void onRepeat() {
                    // Stopping on the first repeat limits each gift to one pass.
                    svgaImageView.stopAnimation();
                }
            });
        }
    }


    private void showNobleOnline(NobleOnlineBean bean) {
        // Ranks 13 and 14 get their own background images; any other rank keeps whatever
        // background the image view already had.
        onlineText.setText(bean.getFromUserNickname() + " 上线了");
        if (bean.getRankId() == 13) {
            nobleImage.setBackgroundResource(R.drawable.icon_jc_dihuang);
        }
        if (bean.getRankId() == 14) {
            nobleImage.setBackgroundResource(R.drawable.icon_jc_huanshen);
        }
        onlineLayout.setVisibility(View.VISIBLE);

        // Text and visibility are updated before this check, so a call while a banner is running
        // changes what is displayed without arming another timer.
        if (nobleOnlinePlaying) {
            return;
        }
        nobleOnlinePlaying = true;
        if (svgaParser == null) {
            svgaParser = SVGAParser.shareParser();
        }
        // After 3000 ms the banner hides, the flag clears, and MSG_NOBLE_ONLINE is posted to show
        // the next queued noble, if any.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onlineLayout.setVisibility(View.GONE);
                nobleOnlinePlaying = false;
                sendQueueMessage(MSG_NOBLE_ONLINE);
            }
        }, 3 * 1000);
    }

    private void log(String message) {
    }

}
