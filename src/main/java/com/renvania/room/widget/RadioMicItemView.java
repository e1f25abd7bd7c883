/*
 * Draws one mic seat: it inflates a fixed layout, caches its child views, and then lets callers
 * push seat state into them. setMicPosition sets the seat label and level drawable and stores the
 * position that bindUser checks later, so it should run before bindUser. bindUser loads the user's
 * mic frame and derives the seat's look from one UserInfo: occupied, empty or locked seat, status
 * icon, speaking wave and avatar. Emoji and chat bubbles are transient: showEmoji is blocked until
 * hideEmoji runs, and showChat stamps a time that hideChat waits on.
 */
package com.renvania.room.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.renvania.base.MicSeatView;
import com.renvania.base.bean.EmojiItemBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.util.ImageLoader;
import com.renvania.room.R;
import com.renvania.room.ChatRoomManager;

public class RadioMicItemView extends ConstraintLayout implements MicItem {

    private AnimationDrawable animDrawable;
    private SVGADrawable svgaDrawable;
    private ImageView avatarIcon;
    private TextView nicknameText;
    private ImageView lockIcon;
    private ImageView statusIcon;
    private ImageView emojiIcon;
    private TextView charmText;
    private TextView chatText;

    private MicSeatView seatView;
    private SVGAImageView waterWave;
    private TextView defaultPositionText;
    private ImageView seatFrame;
    /**
     * Last value passed to setMicPosition, and 0 until then; bindUser reads it to choose the
     * placeholder avatar for position 8.
     */
    private int micPosition;
    private TextView levelText;
    private ImageView levelBg;
    /**
     * Indexed by seat position in setMicPosition: position 0 gets the first name, 1 to 4 get the
     * next ones, and 5 and up get none.
     */
    private String[] levelNames = new String[]{"主持", "至尊", "王者", "战神", "剑士"};

    /**
     * Time of the last showChat in milliseconds; at its start value of 0 the hideChat wait has
     * long passed.
     */
    private long lastChatTime = 0L;
    private Context context;

    public RadioMicItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RadioMicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RadioMicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot true, so its views become children of this view
        // and the lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.room_layout_radio_mic_item_view, this, true);

        waterWave = view.findViewById(R.id.item_mic_water);
        defaultPositionText = view.findViewById(R.id.tv_default_position);
        avatarIcon = view.findViewById(R.id.item_mic_icon);
        nicknameText = view.findViewById(R.id.item_mic_text);
        lockIcon = view.findViewById(R.id.item_mic_lock);
        statusIcon = view.findViewById(R.id.item_mic_status);
        emojiIcon = view.findViewById(R.id.item_emoji_icon);

        seatView = view.findViewById(R.id.item_mic_seat);

        levelBg = view.findViewById(R.id.level_bg_iv);
        levelText = view.findViewById(R.id.level_tv);
        seatFrame = view.findViewById(R.id.item_radio_seat);

        charmText = view.findViewById(R.id.item_mic_charm_tv);
        chatText = view.findViewById(R.id.item_chat);
    }

    @Override
    public void showEmoji(EmojiItemBean item) {
        //如果已经在播放了，拦截掉
        if(emojiIcon.getVisibility() ==VISIBLE)return;

        // The icon stays visible after this, so no further emoji shows until hideEmoji makes it
        // invisible again.
        emojiIcon.setVisibility(VISIBLE);
        ImageLoader.INSTANCE.loadGif(context, item.getEmoji_gif(), emojiIcon, 1);

    }

    @Override
    public void loadWave(String gif_url) {
        // A null or empty URL falls back to the common wave asset, so a load is requested in
        // either case.
        if ((gif_url == null) || gif_url.isEmpty()) {
            ImageLoader.INSTANCE.loadSvga(context, waterWave, "common_mic_wave.svga", 0, false, null);
        } else {
            ImageLoader.INSTANCE.loadSvga(context, waterWave, gif_url, 0, false, null);
        }

    }

    @Override
    public void showWave() {
        waterWave.setVisibility(VISIBLE);
        waterWave.startAnimation();
    }

    @Override
    public void hideWave() {
        waterWave.setVisibility(INVISIBLE);
        waterWave.stopAnimation();
    }

    @Override
    public void setMicPosition(int position) {
        micPosition = position;
        // Example: 0 reads 主持麦 and sets seat frame level 0, while 2 reads 2号麦.
        if (position == 0) {
            defaultPositionText.setText("主持麦");
            //麦相框 ：不包含嘉宾麦
            seatFrame.setImageLevel(position);
        } else {
            defaultPositionText.setText(position + "号麦");
        }
        // position indexes levelNames for 0 to 4; other positions get no level name, and the seat
        // frame keeps whatever level it had.
        levelText.setText(position < levelNames.length ? levelNames[position] : "");
        //麦位框资源
        levelBg.setImageLevel(position);
    }


    @Override
    public void bindUser(UserInfo userInfo) {

        //麦位气泡动画加载
        loadWave(userInfo.getMic_aperture());

        //麦位上的框
        ImageLoader.INSTANCE.loadImage(context, userInfo.getMic_frame(), seatFrame);
        // StringUtils.isEmpty counts null as empty, so the seat frame loaded above is shown when
        // seat_frame is null or empty, and hidden when the user has one, which seatView draws
        // instead.
        seatFrame.setVisibility(StringUtils.isEmpty(userInfo.getSeat_frame())?VISIBLE :GONE);

        //用户是否为空
        if (userInfo.getUser_id()> 0) {
            //显示麦位名字
            defaultPositionText.setVisibility(INVISIBLE);
            nicknameText.setText(userInfo.getNickname());
        } else {
            //显示麦位序号
            waterWave.setVisibility(INVISIBLE);
            defaultPositionText.setVisibility(VISIBLE);
            nicknameText.setText("");
        }

        //麦位头像框 , 优先加载麦上用户的头像框，可调整
        seatView.showFrame(userInfo.getSeat_frame());

        //状态
        if (userInfo.getStatus() == 0) {
            //正常
            statusIcon.setVisibility(INVISIBLE);
        } else {
            statusIcon.setVisibility(VISIBLE);
        }

        //说话时显示声波
        if (userInfo.getMic_speaking()) {
            showWave();
        } else {
            hideWave();
        }

        // A user_id of -1 marks a locked seat: the lock icon is on and the avatar is hidden, while
        // the avatar load below still runs with a placeholder.
        if (userInfo.getUser_id() == -1) {
            //锁麦
            lockIcon.setVisibility(VISIBLE);
            avatarIcon.setVisibility(INVISIBLE);
        } else {
            lockIcon.setVisibility(INVISIBLE);
            avatarIcon.setVisibility(VISIBLE);
        }


        if (userInfo.getUser_id() > 0) {
            ImageLoader.INSTANCE.loadImage(context, userInfo.getFace(), avatarIcon, R.drawable.chatting_mic_default);
        } else {
            // Unoccupied seats get a placeholder; position 8, as stored by setMicPosition, uses
            // its own image instead of the default.
            if(micPosition == 8){
                ImageLoader.INSTANCE.loadImage(context, R.drawable.bg_boss_item_mic, avatarIcon, R.drawable.bg_boss_item_mic);
            }else{
                ImageLoader.INSTANCE.loadImage(context, R.drawable.chatting_mic_default,
                        avatarIcon, R.drawable.chatting_mic_default);
            }
        }


    }

    @Override
    public void hideEmoji() {
        emojiIcon.setVisibility(INVISIBLE);
    }


    @Override
    public void resetCharm() {
        charmText.setText("0");
    }

    @Override
    public void setCharm(int charm) {
        charmText.setText(""+charm);
    }

    @Override
    public int getCharm() {
        // Reads the number back out of the label, so it relies on setCharm or resetCharm having
        // left digits there; any other text makes parseInt throw NumberFormatException.
        return Integer.parseInt(charmText.getText().toString());
    }


    @Override
    public void hideChat() {
        //超过显示时间
        if (System.currentTimeMillis() - lastChatTime < ChatRoomManager.INSTANCE.getChatShowTime()) {
            return;
        }
        if(chatText.getVisibility() == VISIBLE){
            chatText.setVisibility(GONE);
        }

    }

    @Override
    public void showChat(String content) {
        // Restarts the hideChat wait, so a new message gets the full show time even if an older
        // one was still visible.
        lastChatTime = System.currentTimeMillis();
        chatText.setText(content);
        chatText.setVisibility(VISIBLE);
    }
}
