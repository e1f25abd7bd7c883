/*
 * Runs a one-to-one chat screen on the Tencent IM SDK (the TIM classes). It loads history in
 * pages, appends incoming messages delivered through EventBus, and sends text, emoji, image, voice
 * and gift messages. initView wires the views and starts three requests: the chat permission
 * check, the emoji list and the conversation info, whose answer triggers the first history load.
 * Each send appends a local bubble at once, and the SDK callback later sets its send status.
 * Opening the emoji, gift or voice panel hides the other two, and the show and hide helpers scroll
 * the list to its newest item.
 */
package com.renvania.imkit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.renvania.base.MusicPlayer;
import com.renvania.base.callback.DataCallback;
import com.renvania.base.bean.C2CCustomBean;
import com.renvania.base.bean.ChatCheckBean;
import com.renvania.base.bean.EmojiBean;
import com.renvania.base.bean.FollowBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.IsBlackBean;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.bean.event.ConversationBean;
import com.renvania.base.bean.event.RefreshUnReadMsgBean;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.core.RoomHolder;
import com.renvania.base.core.msg.AppManager;
import com.renvania.base.core.msg.MsgBuilder;
import com.renvania.base.core.msg.SendCallback;
import com.renvania.base.dialog.AuthenticationTipDialog;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.ClipboardUtil;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.ImagePicker;
import com.renvania.base.util.ToastHelper;
import com.renvania.base.util.UserManager;
import com.renvania.base.widget.WaveView;
import com.renvania.gift.fragment.GiftFragment;
import com.renvania.imkit.R;
import com.renvania.imkit.listener.MessageMenuListener;
import com.renvania.imkit.listener.OnEmojiSelectedListener;
import com.renvania.imkit.ui.adapter.ChatMessageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnEmojiSelectedListener so each emoji page can hand a picked emoji back through
 * onSeletedEmoji. Implements View.OnClickListener so that one onClick serves the toolbar, send,
 * picture, emoji, gift and voice views.
 */
public class PrivateChatActivity extends BaseActivity implements View.OnClickListener, OnEmojiSelectedListener {

    private RecyclerView recyclerView;
    private TextView sendTextView;
    private EditText contentEditText;
    private TextView titleView;
    private TextView tipTextView;
    /**
     * One page for each item of the first emoji group. loadEmojiList rebuilds it, and the pager
     * adapter reads from it.
     */
    private List<C2CEmojiFragment> emojiFragments = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    /**
     * The adapter's backing list. History pages are inserted at index 0, while new and sent
     * messages go at the end. Every change must be followed by an adapter notify call.
     */
    private List<C2CMsgBean> messageList = new ArrayList<>();
    private ImagePicker imagePicker;

    private ImageView pictureIcon;
    private ImageView emojiIcon;
    private ImageView takePhotoIcon;
    private Button voiceInputButton;
    private WaveView recordWaveView;
    private ImageView rightIcon;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created once in initView and added to the fl_gift container. The panel is shown or hidden
     * through giftPanel's visibility.
     */
    GiftFragment giftFragment;


    public static final String EXTRA_CHAT_ID = "CHAT_ID";
    /**
     * Intent extra keys, which callers must use exactly. start2 fills the id and avatar but not
     * the nickname.
     */
    public static final String EXTRA_FROM_USER_AVATAR = "FROM_USER_AVTER";
    public static final String EXTRA_FROM_USER_NICKNAME = "FROM_USER_NICKNAME";
    /**
     * Request code that onActivityResult checks before it sends a captured photo.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x0500;
    private String chatId = "";
    private String fromUserNickname = "";
    private String fromUserAvatar = "";
    private String imagePath;
    private File imageFile;
    /**
     * Y of the ACTION_DOWN on the voice button. Later moves are measured against it to detect an
     * upward swipe of more than 100 pixels.
     */
    private float touchStartY;
    /**
     * True while the finger is in the cancel zone. handleVoiceRelease reads it to choose between
     * discarding the recording and sending it.
     */
    private boolean cancelRecord;
    /**
     * Page size passed to loadHistory. A page that comes back with this many messages keeps
     * pull-to-refresh enabled.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private LinearLayout moreLayout;
    private ViewPager emojiPager;
    private FrameLayout recordLayout;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private TextView blackTip;
    /**
     * Set by checkBlack on each resume. While it is true, every send method refuses and shows a
     * toast.
     */
    private boolean isBlack;

    /**
     * Opens the chat for chatId with the peer's avatar. No nickname is passed, so the title stays
     * empty until loadConversationInfo supplies one.
     */
    public static void start2(Context context, String chatId, String fromUserAvatar) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_FROM_USER_AVATAR, fromUserAvatar);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_activity_c2c_chat;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onNewMsg and onRefreshMsgList receive
        // events only between those two points.
        EventBus.getDefault().register(this);
        KeyboardUtils.fixAndroidBug5497(this);


        imagePicker = ImagePicker.getInstance();
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        fromUserAvatar = getIntent().getStringExtra(EXTRA_FROM_USER_AVATAR);
        fromUserNickname = getIntent().getStringExtra(EXTRA_FROM_USER_NICKNAME);

        recyclerView = (RecyclerView) findViewById(R.id.rv_chat);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        contentEditText = (EditText) findViewById(R.id.et_content);
        blackTip = (TextView) findViewById(R.id.tv_black);
        titleView = findViewById(R.id.main_tv);
        voiceStatusIcon = (ImageView) findViewById(R.id.iv_voice_status);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        pictureIcon = (ImageView) findViewById(R.id.ll_picture);
        emojiIcon = (ImageView) findViewById(R.id.ll_emoji);
        takePhotoIcon = (ImageView) findViewById(R.id.ll_take_photo);
        voiceInputButton = (Button) findViewById(R.id.chat_voice_input);
        recordLayout = (FrameLayout) findViewById(R.id.fl_record);
        recordStatusLayout = (FrameLayout) findViewById(R.id.fl_voice_status);
        voiceStatusText = (TextView) findViewById(R.id.tv_voice_status);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        emojiPager = (ViewPager) findViewById(R.id.vp_emoji);
        voiceIcon = (ImageView) findViewById(R.id.ll_voice);
        giftPanel = (FrameLayout) findViewById(R.id.fl_gift);
        giftIcon = (ImageView) findViewById(R.id.iv_gift);
        recordWaveView = (WaveView) findViewById(R.id.wv_record);
        tipTextView = (TextView) findViewById(R.id.tip_tv);
        rightIcon = (ImageView) findViewById(R.id.right_iv);

        // Ring animation shown while recording. startVoiceRecord starts it, and release, cancel or
        // failure stops it.
        recordWaveView.setDuration(1500);
        recordWaveView.setSpeed(1000);
        recordWaveView.setColor(Color.parseColor("#70F8FF"));
        recordWaveView.setStyle(Paint.Style.FILL);
        recordWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        recordWaveView.setInitialRadius(5);

        giftIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        // A touch listener is used instead of a click so that press, drag and release can each
        // drive recording and cancelling.
        voiceInputButton.setOnTouchListener(new VoiceTouchListener());
        takePhotoIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        pictureIcon.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        rightIcon.setImageResource(R.drawable.chat_icon_more);
        rightIcon.setVisibility(View.VISIBLE);
        titleView.setText(fromUserNickname);

        // layoutManager is kept as a field because many helpers scroll through it after the
        // adapter changes.
        messageAdapter = new ChatMessageAdapter(this, messageList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);

        // Only pull-down is used, to fetch older history. Loading more at the bottom stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // lastTimMessage is the anchor returned by the previous page. With no anchor there
                // is nothing older to ask for, so only the spinner is closed.
                if (lastTimMessage == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                loadMessages(lastTimMessage);
            }
        });
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Warning banner. Its closing phrase becomes a link to the report screen for this peer,
        // and part of the text is coloured red.
        String text = "一切以投资、理财、炒币、炒股等赚钱理由要求加微信或者下载其他软件，均为诈骗，请立即举报";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                ARouter.getInstance()
                        .build("/mine/userReport")
                        .withString("targetId", chatId)
                        .withInt("reportObject", 1)
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, spannableString.toString().indexOf("立即举报"), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours characters 3 through 13, since end index 14 is exclusive. These fixed offsets
        // must be changed whenever the text changes.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E81313")), 3, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipTextView.setText(spannableString);

        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing takes over the bottom area, so the emoji and gift panels close and the
                // list jumps to the newest message.
                if (hasFocus) {
                    hideEmojiPanel();
                    hideGiftPanel();
                    // This pair of scroll calls recurs across the class. Math.max keeps the target
                    // at 0 for an empty list, where getItemCount() - 1 would be -1.
                    recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
                    layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
                }
            }
        });

        KeyboardUtils.clickBlankArea2HideSoftInput();

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the keyboard is showing: the more-actions row hides and
                // every panel closes. A height of 0 brings the row back.
                moreLayout.setVisibility(height > 0 ? View.GONE : View.VISIBLE);
                if (height > 0) {
                    recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
                    layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
                    hideEmojiPanel();
                    hideGiftPanel();
                    hideVoicePanel();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the message list closes the panels and the keyboard. Returning
                // false leaves the event to the RecyclerView, so scrolling still works.
                hideEmojiPanel();
                hideGiftPanel();
                hideVoicePanel();
                KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
                return false;
            }
        });


        // The adapter reports the touched view, message and position, and these open the action
        // menu.
        messageAdapter.setListener((view, message, position) -> {
            showMessageMenu(view, message, position);
        });

        // These three requests have no order among them. Until checkChatStatus answers, canChat
        // keeps its default of true.
        checkChatStatus();
        loadEmojiList();
        if (giftFragment == null) {
            giftFragment = GiftFragment.newInstance(chatId);
        }
        giftFragment.setGiftListener(new GiftFragment.GiftListener() {
            @Override
            public void onGiftSend(GiftBean.DataBean bean) {
                // Total shown to the peer. For example, 3 gifts priced 10 give 30, which is sent
                // as "30" followed by the currency word.
                int price = bean.getNumber() * bean.getPrice();
                String content = "送你" + bean.getNumber() + "个【" + bean.getName() + "】";
                sendGiftMessage(content, price + "钻石", bean.getIcon());
            }

            @Override
            public void onGiftError(String msg) {
                ToastHelper.show(PrivateChatActivity.this, msg);
            }
        });
        // The fragment stays added. Opening and closing the gift panel only changes the visibility
        // of its container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_gift, giftFragment).commit();

        loadConversationInfo();
    }

    /**
     * Opens the action dialog anchored at view. Whether msgType equals 1 is passed as the self
     * flag.
     */
    private void showMessageMenu(View view, C2CMsgBean msg, int position) {
        boolean self = msg.getMsgType() == 1;

        MessageMenuDialog dialog = new MessageMenuDialog(this, self, msg, new MessageMenuListener() {
            @Override
            public void onForward(C2CMsgBean bean) {

            }

            @Override
            public void onCopy(C2CMsgBean bean) {
                // Copies the message's text content to the clipboard and confirms with a toast.
                ClipboardUtil.copy(bean.getTxtContent(), PrivateChatActivity.this);
                ToastHelper.show(PrivateChatActivity.this, "已复制");
            }

            @Override
            public void onDelete(C2CMsgBean bean) {
                // A bean with no SDK message cannot be deleted on the server side, so nothing
                // happens. This is the case for a local send whose callback has not attached one.
                if (msg.getTimMessage() == null) {
                    return;
                }
                List<TIMMessage> messages = new ArrayList<>();
                messages.add(msg.getTimMessage());
                // position was fixed when the menu opened. The callback looks the message up again
                // when it runs, since older pages may have been inserted since.
                msg.getTimMessage().getConversation().deleteMessages(messages, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {
                        // indexOf works only if the captured bean is still in the list. If it was
                        // removed in the meantime, -1 ends the callback.
                        int index = messageList.indexOf(msg);
                        if (index < 0) {
                            return;
                        }
                        messageAdapter.notifyItemRemoved(index);
                        messageList.remove(index);
                        messageAdapter.notifyDataSetChanged();
                        // After the removal, the conversation is marked read again through
                        // AppManager.
                        AppManager.INSTANCE.markConversationRead(TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId));
                    }
                });
            }
        });
        dialog.show(view);


    }

    /**
     * Lets toggleGiftPanel flip the panel. hideGiftPanel and showGiftPanel keep this flag in step
     * with giftPanel's visibility.
     */
    private boolean giftPanelShown = false;

    private void toggleGiftPanel() {
        if (giftPanelShown) {
            hideGiftPanel();
        } else {
            showGiftPanel();
        }
    }

    private void hideGiftPanel() {
        giftPanelShown = false;
        giftPanel.setVisibility(View.GONE);
    }

    private void showGiftPanel() {
        giftPanelShown = true;
        if (giftFragment != null) {
            // The fragment reloads its gifts every time the panel opens.
            giftFragment.refreshGifts();
        }
        giftPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the user's emoji sets and builds one pager page for each item of the first set. Any
     * later sets are ignored.
     */
    private void loadEmojiList() {
        emojiFragments.clear();
        NetService.Companion.getInstance(this).getPersonEmojiList(new Callback<EmojiBean>() {
            @Override
            public void onSuccess(int id, EmojiBean response, int requestCode) {
                // Set on any successful reply, even an empty one. This flag is what lets the emoji
                // button open the panel.
                emojiLoaded = true;
                if (response.getEmoji_list().size() > 0) {
                    for (int i = 0; i < response.getEmoji_list().get(0).getEmoji_item().size(); i++) {
                        C2CEmojiFragment emojiFragment = C2CEmojiFragment.newInstance(response.getEmoji_list().get(0).getEmoji_item().get(i));
                        emojiFragment.setEmojiListener(PrivateChatActivity.this);
                        emojiFragments.add(emojiFragment);
                    }
                }
                // The adapter is installed even when no pages were built, which leaves an empty
                // pager.
                emojiPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int i) {
                        return emojiFragments.get(i);
                    }

                    @Override
                    public int getCount() {
                        return emojiFragments.size();
                    }
                });
            }

            @Override
            public boolean isAlive() {
                // Reports isLive() to the request layer on every callback of this kind in the
                // class.
                return isLive();
            }

            @Override
            public void onError(String errorCode, Throwable throwable, int requestCode) {
            }
        });
    }

    /**
     * History is loaded only after the peer's avatar, head frame and robot flag arrive, because
     * loadMessages copies them onto each message. If this call fails, history is loaded with the
     * avatar passed in the intent.
     */
    private void loadConversationInfo() {
        AppManager.INSTANCE.loadConversation(chatId, new DataCallback<ConversationBean>() {
            @Override
            public void onSuccess(ConversationBean data) {
                titleView.setText(data.getNickname());
                fromUserHeadFrame = data.getHead_frame();
                fromUserAvatar = data.getFace();

                // Robot flag 1 turns on the time-based read marks that loadMessages gives the
                // user's own messages.
                isRobot = data.getRobot() == 1;

                reloadMessages();
            }

            @Override
            public void onError(String desc) {
                // On failure the title and avatar keep their earlier values, and history still
                // loads.
                reloadMessages();
            }
        });
    }

    private FrameLayout recordStatusLayout;
    private TextView voiceStatusText;
    private ImageView voiceIcon;
    private ImageView voiceStatusIcon;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from voiceStatusIcon in startVoiceRecord. stopVoiceRecord stops it, so stopVoiceRecord
     * must not run before any recording has started.
     */
    private AnimationDrawable recordAnim;
    private boolean emojiPanelShown;
    private boolean voicePanelShown;
    /**
     * False until loadEmojiList succeeds. Before then, the emoji button does nothing.
     */
    private boolean emojiLoaded;
    private FrameLayout giftPanel;
    private ImageView giftIcon;

    /**
     * Pauses any playing audio, then shows the recording overlay with its animation and the
     * swipe-up-to-cancel hint. ACTION_MOVE also calls it to restore the overlay when the finger
     * leaves the cancel zone.
     */
    private void startVoiceRecord() {
        MusicPlayer.getInstance().pausePlayback();
        recordStatusLayout.setVisibility(View.VISIBLE);
        voiceStatusIcon.setImageResource(R.drawable.record_anim);
        recordAnim = (AnimationDrawable) voiceStatusIcon.getDrawable();
        recordAnim.start();
        voiceStatusText.setText("手指上滑，取消发送");
        recordWaveView.startWave();
    }

    private void stopVoiceRecord() {
        recordAnim.stop();
        recordStatusLayout.setVisibility(View.GONE);
        recordWaveView.stopWave();
    }

    /**
     * Shows the cancel image while the finger is above the threshold. The running animation
     * drawable is replaced here, not stopped.
     */
    private void showVoiceCancelHint() {
        voiceStatusIcon.setImageResource(R.drawable.chat_icon_recording_cancel);
        voiceStatusText.setText("松开手指，取消发送");
        recordWaveView.stopWave();
    }

    /**
     * Shows the recording-failed text and stops the wave. The overlay itself stays visible.
     */
    public void initToolbar() {

        voiceStatusText.setText("录音失败");
        recordWaveView.stopWave();
    }

    public void showRecordTooShort() {
        voiceStatusText.setText("说话时间太短");
        recordWaveView.stopWave();
    }

    /**
     * Called from the recorder's completion callback. The checks run in this order: failure or
     * zero duration, then cancel swipe, then under 1000, then send. For example, 2500 passes every
     * check and is sent as 2 by integer division, while 800 shows the too-short text.
     */
    private void handleVoiceRelease(boolean finish) {
        int recordTime = MusicPlayer.getInstance().getRecordDuration();
        if (!finish || recordTime == 0) {
            initToolbar();
        } else if (cancelRecord) {
            showVoiceCancelHint();
        } else {
            if (recordTime < 1000) {
                showRecordTooShort();
            } else {
                stopVoiceRecord();
                sendVoiceMessage(recordTime / 1000);
            }
        }
    }

    private void sendVoiceMessage(int duration) {
        // Like text, emoji, gift and image sends, this checks both canChat and isBlack.
        if (!canChat) {
            ToastUtils.showShort("对方已打开私聊免打扰");
            return;
        }
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        // Built with type 3 and the recording path. Status 1 and a timestamp tag are set before
        // the bubble appears, and updateSendStatus later matches the bubble by that tag.
        C2CMsgBean msg = MsgBuilder.build(3, MusicPlayer.getInstance().getRecordPath());
        msg.setDuration(duration);
        msg.setSend_status(1);
        msg.setTag(System.currentTimeMillis());
        appendMessage(msg);
        AppManager.INSTANCE.sendVoice(chatId, MusicPlayer.getInstance().getRecordPath(), duration, new SendCallback() {
            @Override
            public void onSendError(int code, String desc) {
                handleSendError(code, desc, msg);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                msg.setTimMessage(timMessage);
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });
    }

    private void handleSendError(int code, String desc, C2CMsgBean msg) {
        // error codes reported by the IM send calls
        switch (code) {
            case 10016:
            case 20006:
            case 80001:
            case 120002:
                ToastUtils.showShort("发送失败，文本中可能包含敏感词汇");
                break;
            case 20012:
                ToastUtils.showShort("您已被禁言，无法发送消息");
                break;
            case 120003:
                ToastUtils.showShort(desc);
                // For this code the server's text is shown and the authentication prompt dialog
                // opens as well.
                new AuthenticationTipDialog().show(getSupportFragmentManager());
                break;
            case 120004:
                ToastUtils.showShort(desc);
                break;
            // Any other code is shown as a network problem.
            default:
                ToastUtils.showShort("网络太差啦，换个网络试试");
        }
        // Attaches the conversation's current last message to the failed bean, which gives it the
        // SDK message that delete needs. Status 3 then marks the bean as failed.
        TIMMessage last =
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId).getLastMsg();
        msg.setTimMessage(last);
        updateSendStatus(msg, 3);
    }

    /**
     * Drives recording from raw touch events. It never consumes them, because onTouch always
     * returns false.
     */
    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts in the cancel state. The first ACTION_MOVE outside the cancel zone
                    // then runs startVoiceRecord again and clears the flag.
                    cancelRecord = true;
                    touchStartY = event.getY();
                    startVoiceRecord();
                    recordStatusLayout.setVisibility(View.VISIBLE);
                    voiceStatusText.setText("松开结束");
                    // The recorder reports its result asynchronously. handleVoiceRelease receives
                    // the success flag and then reads cancelRecord.
                    MusicPlayer.getInstance().startRecording(new MusicPlayer.CompletionListener() {
                        @Override
                        public void onCompletion(Boolean success) {
                            handleVoiceRelease(success);
                        }
                    });
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Screen Y grows downward, so a difference below -100 means the finger moved
                    // more than 100 pixels up. For example, a press at 600 and a finger now at 480
                    // give -120, which enters the cancel state.
                    if (event.getY() - touchStartY < -100) {
                        cancelRecord = true;
                        showVoiceCancelHint();
                        break;
                    } else {
                        if (cancelRecord) {
                            startVoiceRecord();
                        }
                    }
                    cancelRecord = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The final position decides cancellation, whatever the earlier moves did. The
                    // flag is set before stopRecording is called.
                    cancelRecord = event.getY() - touchStartY < -100;
                    stopVoiceRecord();
                    MusicPlayer.getInstance().stopRecording();
                    break;
                default:
                    break;
            }
            return false;
        }
    }


    /**
     * Filled by checkChatStatus. When false, text, emoji, voice, image and gift sends show the
     * do-not-disturb toast. It defaults to true, so sends are allowed until the check answers and
     * also if the check fails.
     */
    private boolean canChat = true;

    /**
     * Asks the server whether the peer has blocked this user. black == 1 sets isBlack and shows
     * the banner, any other value clears both, and an error leaves the previous state.
     */
    private void checkBlack(String toUserId) {
        NetService.Companion.getInstance(this).isBlack(toUserId, new Callback<IsBlackBean>() {
            @Override
            public void onSuccess(int id, IsBlackBean response, int requestCode) {
                if (response.getBlack() == 1) {
                    isBlack = true;
                    blackTip.setVisibility(View.VISIBLE);
                } else {
                    blackTip.setVisibility(View.GONE);
                    isBlack = false;
                }
            }

            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String errorCode, Throwable throwable, int requestCode) {

            }
        });
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, so a block added or lifted while the user was away is picked up on
        // return.
        checkBlack(chatId);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Loads the newest page with no anchor message. Only this first load scrolls the list to the
     * bottom.
     */
    private void reloadMessages() {
        pageSize = DEFAULT_PAGE_SIZE;
        loadMessages(null);
    }

    /**
     * Anchor for the next older page, taken from the last load. While it is null, pull-to-refresh
     * only closes its spinner.
     */
    private TIMMessage lastTimMessage;
    private Boolean isRobot = false;

    /**
     * Fetches the page older than message, or the newest page when message is null, and prepends
     * it. Pull-to-refresh stays on only when a full page came back: 20 messages keep it on, while
     * 7 turn it off.
     */
    private void loadMessages(TIMMessage message) {

        AppManager.INSTANCE.loadHistory(chatId, DEFAULT_PAGE_SIZE, message, new AppManager.MessageLoadCallback() {
            @Override
            public void onLoaded(List<C2CMsgBean> messages, TIMMessage last, long count) {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableRefresh(messages.size() >= DEFAULT_PAGE_SIZE);
                lastTimMessage = last;
                if (messages.size() > 0) {
                    // The page is reversed and then inserted as one block at index 0, ahead of
                    // everything loaded before.
                    Collections.reverse(messages);
                    for (int i = 0; i < messages.size(); i++) {
                        // Sender ids are parsed as ints to compare with the local user id. Own
                        // messages get the local avatar and frame, and all others get the peer's.
                        if (UserManager.AppConfigHolder.getUserId() == Integer.parseInt(messages.get(i).getSender())) {
                            messages.get(i).setFace(UserManager.INSTANCE.getLocalUser().getFace());
                            messages.get(i).setHead_frame(UserManager.INSTANCE.getLocalUser().getHead_frame());

                            if (isRobot) {
                                // Message time is in seconds, hence the * 1000. With a robot peer,
                                // own messages at least 60 seconds old show as read and newer ones
                                // as unread. For example, one sent 90 seconds ago is read and one
                                // sent 30 seconds ago is not.
                                if (System.currentTimeMillis() - (messages.get(i).getTime() * 1000L) >= 60 * 1000L) {
                                    messages.get(i).setIsRead(true);
                                } else {
                                    messages.get(i).setIsRead(false);
                                }
                            }
                        } else {
                            messages.get(i).setFace(fromUserAvatar);
                            messages.get(i).setHead_frame(fromUserHeadFrame);
                        }
                    }
                    messageList.addAll(0, messages);
                    messageAdapter.notifyItemRangeInserted(0, messages.size());
                    // Older pages keep the current scroll position instead of jumping to the end.
                    if (message == null) {
                        recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
                        layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
                    }
                }
            }

            @Override
            public void onLoadError(int code, String des) {
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Peer head frame from the conversation info. loadMessages and onNewMsg copy it onto the
     * peer's messages.
     */
    private String fromUserHeadFrame = "";

    private void sendEmojiMessage(String emoji) {
        if (!canChat) {
            ToastUtils.showShort("对方已打开私聊免打扰");
            return;
        }
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        // Shown locally as type 4, and sent as a custom message carrying the emoji string and an
        // extra argument of 1.
        C2CMsgBean msg = MsgBuilder.build(4, emoji);
        appendMessage(msg);
        AppManager.INSTANCE.sendCustom(chatId, emoji, 1, new SendCallback() {

            @Override
            public void onSendError(int code, String desc) {
                handleSendError(code, desc, msg);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                msg.setTimMessage(timMessage);
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });

    }

    /**
     * The checks run in this order: do-not-disturb, blank text, block. Blank means only whitespace
     * after trimming, such as "  ". The untrimmed text is what gets sent.
     */
    private void sendTextMessage(String text) {
        if (!canChat) {
            ToastUtils.showShort("对方已打开私聊免打扰");
            return;
        }
        if (TextUtils.isEmpty(text.trim())) {
            ToastHelper.show(this, "发送内容不能为空");
            return;
        }
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        C2CMsgBean msg = MsgBuilder.build(1, text);
        appendMessage(msg);
        AppManager.INSTANCE.sendText(chatId, text, new SendCallback() {

            @Override
            public void onSendError(int code, String desc) {
                handleSendError(code, desc, msg);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                msg.setTimMessage(timMessage);
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });

    }

    private void sendGiftMessage(String content, String price, String giftUrl) {
        if (!canChat) {
            ToastUtils.showShort("对方已打开私聊免打扰");
            return;
        }
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        // Builds a CHAT_GIFT payload and serialises it to JSON. The JSON serves both as the local
        // type 5 bubble and as the custom message body.
        C2CCustomBean gson = new C2CCustomBean();
        gson.setMsgType("CHAT_GIFT");
        gson.setContent(content);
        gson.setPrice(price);
        gson.setGiftUrl(giftUrl);

        String json = NBSGsonInstrumentation.toJson(new Gson(), gson);

        C2CMsgBean msg = MsgBuilder.build(5, json);
        appendMessage(msg);
        AppManager.INSTANCE.sendCustom(chatId, json, new SendCallback() {

            // A failure here only shows desc and sets status 3. Neither this callback nor
            // onSendSuccess attaches an SDK message to the bean.
            @Override
            public void onSendError(int code, String desc) {
                ToastHelper.show(PrivateChatActivity.this, desc);
                updateSendStatus(msg, 3);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });

    }

    /**
     * Sends a CHAT_REPLY payload whose preTextMsg holds replyId. It checks isBlack but not
     * canChat.
     */
    private void sendReplyMessage(String content, String replyId) {
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        C2CCustomBean gson = new C2CCustomBean();
        gson.setMsgType("CHAT_REPLY");
        gson.setContent(content);
        gson.setPreTextMsg(replyId);

        String json = NBSGsonInstrumentation.toJson(new Gson(), gson);
        C2CMsgBean msg = MsgBuilder.build(5, json);
        appendMessage(msg);
        AppManager.INSTANCE.sendCustom(chatId, json, new SendCallback() {

            @Override
            public void onSendError(int code, String desc) {
                ToastHelper.show(PrivateChatActivity.this, desc);
                updateSendStatus(msg, 3);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });

    }

    /**
     * Sends a CHAT_HELLO greeting payload. Like the reply path, it checks isBlack but not canChat.
     */
    private void sendHelloMessage(String content) {
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        C2CCustomBean gson = new C2CCustomBean();
        gson.setMsgType("CHAT_HELLO");
        gson.setContent(content);

        String json = NBSGsonInstrumentation.toJson(new Gson(), gson);
        C2CMsgBean msg = MsgBuilder.build(5, json);
        appendMessage(msg);
        AppManager.INSTANCE.sendCustom(chatId, json, new SendCallback() {

            @Override
            public void onSendError(int code, String desc) {
                ToastHelper.show(PrivateChatActivity.this, desc);
                updateSendStatus(msg, 3);
            }

            @Override
            public void onSendSuccess(TIMMessage timMessage) {
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }
        });

    }

    private void sendImageMessage(String filePath) {
        if (!canChat) {
            ToastUtils.showShort("对方已打开私聊免打扰");
            return;
        }
        if (isBlack) {
            ToastHelper.show(this, "你已被对方拉入黑名单，无法进行私聊");
            return;
        }
        C2CMsgBean msg = MsgBuilder.build(2, filePath);
        // The bubble is a fixed 100 dp square. The url, width and height returned by the send
        // callback are not applied to it.
        msg.setWidth(DensityUtil.dp2px(this, 100.0F));
        msg.setHeight(DensityUtil.dp2px(this, 100.0F));

        appendMessage(msg);

        AppManager.INSTANCE.sendImage(chatId, filePath, new AppManager.ImageSendCallback() {
            @Override
            public void onSendSuccess(TIMMessage timMessage, String url, int width, int height) {
                msg.setTimMessage(timMessage);
                updateSendStatus(msg, 2);
                updateSendMsgInfo();
            }

            @Override
            public void onSendError(int code, String desc) {
                handleSendError(code, desc, msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void hideEmojiPanel() {
        emojiPanelShown = false;
        emojiPager.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        emojiPanelShown = true;
        emojiPager.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
        layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
    }

    private void hideVoicePanel() {
        voiceIcon.setSelected(false);
        voicePanelShown = false;
        recordLayout.setVisibility(View.GONE);
    }

    /**
     * voiceIcon's selected state mirrors voicePanelShown, so the icon shows whether the record
     * area is open.
     */
    private void showVoicePanel() {
        voiceIcon.setSelected(true);
        voicePanelShown = true;
        recordLayout.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
        layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
    }

    /**
     * Every click first hides the emoji pager, and each id is then tested by its own if. The emoji
     * branch shows the pager again when toggling it on. Each instrumentation enter call needs a
     * matching exit, which is why the early return calls exit too.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId = v.getId();
        emojiPager.setVisibility(View.GONE);

        // The toolbar's right icon opens the report dialog for the peer.
        if (vId == R.id.right_iv) {
            UserReportDialog userReportDialog = new UserReportDialog();
            Bundle bundle = new Bundle();
            bundle.putString("userId", chatId);
            userReportDialog.setArguments(bundle);
            userReportDialog.show(getSupportFragmentManager());
        }

        if (vId == R.id.tv_send) {
            sendTextMessage(contentEditText.getText().toString());
            // The field is cleared even when sendTextMessage refused the text.
            contentEditText.setText("");
        }
        if (vId == R.id.ll_picture) {
            imagePicker.pick(this, new ImagePicker.OnPickListener() {
                @Override
                public void onSelected(String path) {
                    // An empty path from the picker is ignored.
                    if (!TextUtils.isEmpty(path)) {
                        sendImageMessage(path);
                    }
                }
            });

        }
        if (vId == R.id.ll_emoji) {
            if (!emojiLoaded) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            DensityUtil.hideKeyboard(this);
            hideGiftPanel();
            hideVoicePanel();
            if (emojiPanelShown) {
                hideEmojiPanel();
            } else {
                showEmojiPanel();
            }
        }
        if (vId == R.id.iv_gift) {
            DensityUtil.hideKeyboard(this);
            hideEmojiPanel();
            hideVoicePanel();
            toggleGiftPanel();
        }
        if (vId == R.id.ll_voice) {
            // Voice input is refused while RoomHolder reports that the user is in a room.
            if (RoomHolder.Companion.isInRoom()) {
                ToastHelper.show(this, "房间中，请退出后使用~");
            } else {
                hideGiftPanel();
                hideEmojiPanel();
                if (voicePanelShown) {
                    hideVoicePanel();
                } else {
                    showVoicePanel();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs on the main thread. It keeps only messages whose sender is the peer or the local user,
     * comparing ids as strings, and gives peer messages the peer's avatar and frame before
     * appending them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsg(C2CMsgBean messageBean) {
        if (messageBean.getSender().equals(chatId) || messageBean.getSender().equals(String.valueOf(UserManager.INSTANCE.getLocalUser().getUser_id()))) {
            if (messageBean.getSender().equals(chatId)) {
                messageBean.setFace(fromUserAvatar);
                messageBean.setHead_frame(fromUserHeadFrame);
            }
            appendMessage(messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgList(RefreshUnReadMsgBean bean) {
        // A read event for this peer marks every loaded message as read and redraws the list.
        if (bean.getUid().equals(chatId)) {
            for (C2CMsgBean msgBean : messageList) {
                msgBean.setIsRead(true);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When some entry's tag equals msgBean's tag, the status is written to msgBean itself and its
     * tag is reset to 0. The code uses status 1 while a voice message is sending, 2 after success
     * and 3 after failure. The list is redrawn and scrolled to the end in every case.
     */
    private void updateSendStatus(C2CMsgBean msgBean, int status) {
        for (C2CMsgBean msg : messageList) {
            if (msg.getTag() == msgBean.getTag()) {
                msgBean.setSend_status(status);
                msgBean.setTag(0);
                break;
            }
        }
        messageAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
        layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
    }

    /**
     * Clears this chat's unread count, appends the message at the end and scrolls to it. Every
     * send and onNewMsg go through here.
     */
    private void appendMessage(C2CMsgBean msg) {
        AppManager.INSTANCE.clearUnread(chatId);
        messageList.add(messageList.size(), msg);
        messageAdapter.notifyItemInserted(messageList.size() - 1);
        recyclerView.scrollToPosition(Math.max(0, messageAdapter.getItemCount() - 1));
        layoutManager.scrollToPositionWithOffset(Math.max(0, messageAdapter.getItemCount() - 1), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends only for the photo request code, and only when imagePath is non-empty and the file
        // has content.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && !TextUtils.isEmpty(imagePath) && imageFile.length() > 0) {
            sendImageMessage(imagePath);
        }
    }

    @Override
    public void onSeletedEmoji(String emoji) {
        sendEmojiMessage(emoji);
    }


    /**
     * Runs only while the user is in a room, reporting chatId together with that room's id. The
     * reply and any error are ignored.
     */
    private void updateSendMsgInfo() {
        if (RoomHolder.Companion.isInRoom()) {
            NetService.Companion.getInstance(this).updataSendMsgInfo(chatId, RoomHolder.Companion.getRoomId(), new Callback<String>() {
                @Override
                public void onSuccess(int id, String response, int requestCode) {
                }

                @Override
                public void onError(String errorCode, Throwable throwable, int requestCode) {

                }

                @Override
                public boolean isAlive() {
                    return isLive();
                }
            });
        }
    }

    /**
     * Asks whether the peer accepts private chat. The reply's status replaces canChat, and an
     * error leaves it unchanged.
     */
    private void checkChatStatus() {
        NetService.Companion.getInstance(this).chatCheck(chatId, new Callback<ChatCheckBean>() {
            @Override
            public void onSuccess(int id, ChatCheckBean response, int requestCode) {
                canChat = response.getStatus();

            }

            @Override
            public void onError(String errorCode, Throwable throwable, int requestCode) {

            }

            @Override
            public boolean isAlive() {
                return isLive();
            }
        });
    }

    /**
     * Follows the peer. On success it sends a fixed greeting as a normal text message, which
     * passes through the same checks as typed text.
     */
    private void followUser() {
        NetService.Companion.getInstance(this)
                .addConcern(UserManager.INSTANCE.getUid(), chatId, new Callback<FollowBean>() {
                    @Override
                    public void onSuccess(int id, FollowBean response, int requestCode) {
                        ToastHelper.show(PrivateChatActivity.this, "关注成功");
                        sendTextMessage("我偷偷关注了你～快打个招呼吧");

                    }

                    @Override
                    public void onError(String errorCode, Throwable throwable, int requestCode) {
                    }

                    @Override
                    public boolean isAlive() {
                        return isLive();
                    }
                });
    }

    public NBSTraceUnit traceUnit;

    /**
     * Each lifecycle override below wraps its super call in the monitoring library's hooks.
     * Tracing starts before super.onCreate so that the base class's work falls inside the trace.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, and no end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
