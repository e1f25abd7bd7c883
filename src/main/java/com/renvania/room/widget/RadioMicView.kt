/*
 * Inflates five seats, host first, and drives them by index through the MicItem interface. setData
 * trims and copies the list and shares it with MicViewParent, so volume reports index the same
 * seats. It binds each user with their charm and records the host's user id. Clicks, wave display
 * and charm clearing all use the seat's index in that list.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.renvania.base.bean.UserInfo
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.callback.RadioMicClickListener

/**
 * 电台房的麦位：主持麦与四个嘉宾麦
 */
class RadioMicView : MicViewParent {

    /**
     * Index i matches items[i]; replaced on every setData.
     */
    private var data = ArrayList<UserInfo>()
    private var listener: RadioMicClickListener? = null
    private lateinit var items: List<MicItem>

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.room_layout_radio_mic_view, this, true)
        items = listOf<MicItem>(findViewById<RadioHostItemView>(R.id.radio_host_item), findViewById<RadioMicItemView>(R.id.radio_mic_1),
            findViewById<RadioMicItemView>(R.id.radio_mic_2), findViewById<RadioMicItemView>(R.id.radio_mic_3),
            findViewById<RadioMicItemView>(R.id.radio_mic_4))
        // Seat numbers run from 0 for the host to 4; a seat without a data entry ignores taps.
        items.forEachIndexed { i, item ->
            item.setMicPosition(i)
            (item as android.view.View).setOnClickListener { view ->
                data.getOrNull(i)?.let { listener?.onRadioMicItemClick(view, it, i) }
            }
        }
    }

    fun addItemClickListener(listener: RadioMicClickListener) {
        this.listener = listener
    }

    /** 主持麦在前，之后是嘉宾麦；多出的麦位不显示 */
    fun setData(list: List<UserInfo>) {
        // Example: seven users keep only the first five.
        data = ArrayList(list.take(items.size))
        // Shares this same list object, so the index passed to showVoiceWave is a valid index into
        // items.
        setMicData(data)
        data.forEachIndexed { i, info ->
            items[i].bindUser(info)
            items[i].setCharm(info.mike)
        }
        // An empty list records 0 as the host id.
        ChatRoomManager.firstMicHostId = data.firstOrNull()?.user_id ?: 0
    }

    fun getData(): List<UserInfo> = data

    /** 麦位序号（0 为主持麦）在数据里的位置，没有这个麦位时为 -1 */
    fun getMicIndex(position: Int) = if (position in data.indices) position else -1

    override fun showVoiceWave(id: Int, userInfo: UserInfo) {
        if (userInfo.mic_speaking) items[id].showWave() else items[id].hideWave()
    }

    /** 清除麦位魅力值：麦位序号（1 为主持麦），9 为全部 */
    fun clearItemMike(micIndex: Int) {
        // micIndex is one-based while i is zero-based: 1 clears the host and 3 clears the second
        // guest seat. The model's mike is zeroed too, so the stored entry agrees with the seat.
        data.forEachIndexed { i, info ->
            if (micIndex == 9 || micIndex == i + 1) {
                info.mike = 0
                items[i].resetCharm()
            }
        }
    }

    /** 每秒调用：麦上聊天显示满时长后收起 */
    fun refreshByTime() {
        items.forEach { it.hideChat() }
    }
}
