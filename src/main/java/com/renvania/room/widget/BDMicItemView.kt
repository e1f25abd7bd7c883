/*
 * Wraps one MicItemView as a blind-date seat and forwards most seat calls to it, keeping its own
 * copy of the charm value for getCharm. setVoiceWave shows or hides the charm text and can zero
 * it. The top-level helpers find a seat by the user's index in BDMicView.data and drive its
 * countdown, which MicItemView.updateCountdown renders.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.UserInfo
import com.renvania.room.R

/**
 * 相亲房的嘉宾麦位（2-7号）：派对房的麦位样式，游戏中显示心动值
 */
open class BDMicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BDItemMicImp(context, attrs, defStyleAttr) {

    /**
     * The single child view, added at construction; most seat calls below forward to it.
     */
    protected val item = MicItemView(context).also { addView(it) }
    /**
     * Mirrors the last value passed to setCharm; getCharm returns it.
     */
    private var charm = 0

    override fun resetCharm() = setCharm(0)

    override fun setCharm(charm: Int) {
        this.charm = charm
        item.setCharm(charm)
    }

    override fun getCharm() = charm

    override fun showEmoji(emoji: EmojiItemBean) = item.showEmoji(emoji)

    override fun loadWave(aperture: String) = item.loadWave(aperture)

    override fun showWave() = item.startVoiceWave()

    override fun hideWave() = item.stopVoiceWave()

    override fun setMicPosition(position: Int) = item.setMicPosition(position)

    override fun bindUser(data: UserInfo) = item.bindUser(data)

    override fun hideEmoji() = item.hideEmoji()

    /**
     * Clears the chat at once: startForTime zeroes the last chat time before the timed check.
     */
    override fun hideChat() = item.startForTime()

    override fun showChat(content: String) = item.showChat(content)

    override fun bindUserState(chairMicData: UserInfo, randomBool: Boolean) = item.bindUser(chairMicData)

    /**
     * A null id becomes 0, which MicItemView treats as an empty seat.
     */
    override fun setUserId(userId: Long?) = item.setUserId(userId?.toInt() ?: 0)

    /**
     * A null flag leaves that state unchanged; speaking true starts the wave, false stops it.
     */
    override fun setMicFlags(locked: Boolean?, speaking: Boolean?) {
        locked?.let { item.setLocked(it) }
        speaking?.let { if (it) showWave() else hideWave() }
    }

    /** 每秒调用：麦上聊天显示满时长后收起 */
    fun refresh() = item.refreshByTime()

    /** 不在同一声网频道时不显示音波与聊天 */
    fun refreshMicState() = item.onNotSameChannel()

    /** 游戏中显示心动值，isClearMike 时清零 */
    open fun setVoiceWave(isShow: Boolean, isClearMike: Boolean) {
        if (isClearMike) resetCharm()
        // INVISIBLE rather than GONE keeps the charm text's space in the layout.
        item.findViewById<View>(R.id.item_mic_charm_tv).visibility = if (isShow) VISIBLE else INVISIBLE
    }

    /** 倒计时结束时刻（秒），0 为不计时 */
    fun showCountdown(end: Long) = item.updateCountdown(end * 1000)
}

/**
 * 相亲房的主持与1、8号麦位：没有心动值
 */
class BDMicOtherItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BDMicItemView(context, attrs, defStyleAttr) {

    /**
     * Empty override: these seats never toggle or clear the charm text through setVoiceWave.
     */
    override fun setVoiceWave(isShow: Boolean, isClearMike: Boolean) {}
}

/** 麦位不计时了：收起倒计时 */
internal fun refreshCountdownItem(user: UserInfo, view: BDMicView) = seatOf(user, view)?.showCountdown(0)

/** 麦位倒计时走一秒 */
internal fun refreshCountdownTick(user: UserInfo, view: BDMicView) = seatOf(user, view)?.showCountdown(user.countdown)

/**
 * Maps the user's position in view.data to the seat layout at the same index, so index 0 is
 * mic_1_layout and index 7 is mic_8_layout. A user that indexOf does not find (it matches with
 * equals) yields null, and the callers then do nothing.
 */
private fun seatOf(user: UserInfo, view: BDMicView): BDMicItemView? {
    val index = view.data.indexOf(user)
    val seats = intArrayOf(R.id.mic_1_layout, R.id.mic_2_layout, R.id.mic_3_layout, R.id.mic_4_layout,
        R.id.mic_5_layout, R.id.mic_6_layout, R.id.mic_7_layout, R.id.mic_8_layout)
    return if (index < 0) null else view.findViewById(seats[index])
}
