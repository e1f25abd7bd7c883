/*
 * Builds one party-room seat from an inflated layout and keeps the bound UserInfo, seat number and
 * charm in fields. bindUser treats a user_id above 0 as an occupied seat and anything else as
 * empty or locked. setUserId and setLocked rebuild the user with copy and rebind it. Chat and
 * emoji appear on demand and hide by time: showChat stamps lastChatTime and refreshByTime hides
 * the chat once the show time has passed, while an emoji hides itself after 3 seconds. The
 * countdown text is worked out from server time on each updateCountdown call.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.callback.MicClickListener

/**
 * 派对房的一个麦位：头像、昵称、魅力值、倒计时，说话时的音波，麦上聊天与表情
 */
class MicItemView : LinearLayout {

    private var micPosition = 0
    /**
     * Set by setMicClickListener; while null, taps on the charm text do nothing.
     */
    private var listener: MicClickListener? = null
    private var user = UserInfo()
    private var charm = 0
    private lateinit var avatar: ImageView
    private lateinit var wave: SVGAImageView
    private lateinit var statusIcon: ImageView
    private lateinit var emojiIcon: ImageView
    private lateinit var nickText: TextView
    private lateinit var charmText: TextView
    private lateinit var countdownText: TextView
    private lateinit var chatText: TextView
    private lateinit var gameLogo: View
    /**
     * Wall-clock millis of the last showChat; 0 makes refreshByTime treat the chat as long
     * expired.
     */
    private var lastChatTime = 0L

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * All three constructors end here, so the lateinit child views are looked up before any other
     * method can touch them.
     */
    private fun initView(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.room_layout_mic_item_view, this, true)
        avatar = findViewById(R.id.item_mic_icon)
        wave = findViewById(R.id.item_mic_water)
        statusIcon = findViewById(R.id.item_mic_status)
        emojiIcon = findViewById(R.id.item_emoji_icon)
        nickText = findViewById(R.id.item_mic_text)
        charmText = findViewById(R.id.item_mic_charm_tv)
        countdownText = findViewById(R.id.item_mic_countdown_tv)
        chatText = findViewById(R.id.item_chat)
        gameLogo = findViewById(R.id.item_game_logo)
        // Reports the seat number current at tap time, not the one at setup.
        charmText.setOnClickListener { listener?.onMicCharmClick(micPosition) }
    }

    fun setMicPosition(position: Int) {
        micPosition = position
        // Only an empty seat shows its number; a locked (-1) or occupied seat keeps its label.
        if (user.user_id == 0) {
            nickText.text = "${position}麦"
        }
    }

    fun setMicClickListener(listener: MicClickListener) {
        this.listener = listener
    }

    /** 麦上无人时显示麦位号（user_id -1 为锁麦）；status 1 为闭麦，2 为禁麦 */
    fun bindUser(userInfo: UserInfo) {
        user = userInfo
        if (userInfo.user_id > 0) {
            nickText.text = userInfo.nickname
            ImageLoader.loadImage(context, userInfo.face, avatar, R.drawable.chatting_mic_default)
        } else {
            // Example: empty seat 3 with an empty nickname reads "3麦"; a nickname that is already
            // set is kept.
            nickText.text = if (userInfo.nickname.isEmpty()) "${micPosition}麦" else userInfo.nickname
            avatar.setImageResource(if (userInfo.user_id == -1) R.drawable.chatting_mic_lock else R.drawable.chatting_mic_default)
            // Empty and locked seats stop the voice wave.
            stopVoiceWave()
        }
        // Any nonzero status shows the icon.
        statusIcon.visibility = if (userInfo.status != 0) View.VISIBLE else View.GONE
    }

    fun setCharm(value: Int) {
        charm = value
        charmText.text = value.toString()
    }

    fun clearCharm() = setCharm(0)

    fun showEmoji(bean: EmojiItemBean) {
        emojiIcon.visibility = View.VISIBLE
        ImageLoader.loadImage(context, bean.emoji_gif, emojiIcon)
        // Hides after 3000 ms through a callback posted on the emoji view.
        emojiIcon.postDelayed({ hideEmoji() }, 3000)
    }

    fun hideEmoji() {
        emojiIcon.visibility = View.GONE
    }

    /** 麦位光圈，没有时用默认的音波 */
    fun loadWave(aperture: String) {
        ImageLoader.loadSvga(context, wave, aperture.ifEmpty { "common_mic_wave.svga" }, 0, false)
    }

    /** 只换麦上人的 id：0 为空麦，-1 为锁麦 */
    fun setUserId(id: Int) = bindUser(user.copy(user_id = id, nickname = if (id <= 0 && user.user_id > 0) "" else user.nickname))

    /** 解锁时锁着的麦成为空麦 */
    fun setLocked(locked: Boolean) {
        // Unlocking turns only a locked seat (-1) into an empty one (0); an occupied seat is left
        // as it is.
        if (locked) setUserId(-1) else if (user.user_id == -1) setUserId(0)
    }

    /** 麦上聊天显示一会儿后收起 */
    fun showChat(content: String) {
        // This stamp starts the show period that refreshByTime measures against
        // ChatRoomManager.getChatShowTime.
        lastChatTime = System.currentTimeMillis()
        chatText.text = content
        chatText.visibility = View.VISIBLE
    }

    fun showXXGameLogo(show: Boolean) {
        gameLogo.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun startVoiceWave() {
        wave.visibility = View.VISIBLE
    }

    fun stopVoiceWave() {
        // INVISIBLE keeps the wave's space, so the layout does not shift while speaking toggles.
        wave.visibility = View.INVISIBLE
    }

    /** 倒计时结束时刻（毫秒），0 为不计时 */
    fun updateCountdown(endMillis: Long) {
        // Server time is multiplied by 1000 to match endMillis, and the difference is cut to whole
        // seconds. Example: an end 90 500 ms after now gives 90, shown as "01:30".
        val left = (endMillis - ChatRoomManager.getServerCurrentTime() * 1000) / 1000
        // Hidden when no countdown is set or the end has passed; exactly 0 seconds left still
        // shows "00:00".
        if (endMillis == 0L || left < 0) {
            countdownText.visibility = View.GONE
        } else {
            countdownText.visibility = View.VISIBLE
            countdownText.text = String.format("%02d:%02d", left / 60, left % 60)
        }
    }

    fun resetStatus() {
        // Clears only the passing decorations; nickname, avatar, charm and countdown stay as they
        // are.
        stopVoiceWave()
        chatText.visibility = View.GONE
        emojiIcon.visibility = View.GONE
    }

    /** 不在同一声网频道时听不到麦上的人，不显示音波 */
    fun onNotSameChannel() = resetStatus()

    fun startForTime() {
        // Zeroing the stamp makes the elapsed time equal the current clock reading, so the check
        // below hides the chat right away.
        lastChatTime = 0L
        refreshByTime()
    }

    /** 每秒调用：麦上聊天显示满时长后收起 */
    fun refreshByTime() {
        if (System.currentTimeMillis() - lastChatTime >= ChatRoomManager.getChatShowTime()) {
            chatText.visibility = View.GONE
        }
    }
}
