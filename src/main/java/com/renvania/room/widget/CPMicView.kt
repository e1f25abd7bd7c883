/*
 * Shows two mic seats, binds a list of UserInfo to them by index and forwards seat clicks to a
 * CPMicClickListener. The userList and micLayouts lists are index-aligned: index 0 is mic_1_layout
 * and index 1 is mic_2_layout. Most methods look up a user by index and then update the seat view
 * at that same index. A GlobalScope loop, started in initView and restarted on attach, reads a
 * snapshot of userList every second and pushes countdowns to the seats on the main thread;
 * refreshMicTimer writes new countdowns into that list.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.TimeUtils
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.UserInfo
import com.renvania.gift.GiftManager
import com.renvania.room.R
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.callback.CPMicClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CPMicView : LinearLayout {

    /**
     * Starts empty, so updateItem ignores every position until data is assigned.
     */
    private var userList: ArrayList<UserInfo> = ArrayList()
    private var itemClickListener: CPMicClickListener? = null
    private lateinit var micLayouts: ArrayList<MicItemView>
    /**
     * Cancelled in onDetachedFromWindow and relaunched in onAttachedToWindow if it is no longer
     * active.
     */
    private var timerJob: Job? = null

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
     * The setter stores the new list first, so each three-argument updateItem call copies an
     * entry's own countdown back onto itself. When the channel differs, every seat is also marked
     * with onNotSameChannel.
     */
    var data: ArrayList<UserInfo>
        get() = userList
        set(list) {
            userList = list
            for (index in list.indices) {
                updateItem(index, list[index], true)
                if (!ChatRoomManager.isSameChannel()) {
                    micLayouts[index].onNotSameChannel()
                }
            }

            invalidate()

        }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.room_layout_cp_mic_view, this, true)
        micLayouts = arrayListOf(
            findViewById(R.id.mic_1_layout),
            findViewById(R.id.mic_2_layout)
        )

        findViewById<MicItemView>(R.id.mic_1_layout).setMicPosition(1)
        findViewById<MicItemView>(R.id.mic_2_layout).setMicPosition(8)
        findViewById<MicItemView>(R.id.mic_1_layout).setOnClickListener {
            onFirstMicClick(it)
        }
        findViewById<MicItemView>(R.id.mic_2_layout).setOnClickListener {
            onSecondMicClick(it)
        }
        // The timer starts at construction, before the view is attached.
        openMicTimer()
    }

    /**
     * A click is ignored until userList has an entry for that seat. A listener must have been set
     * through addItemClickListener first, because of the !! call.
     */
    private fun onFirstMicClick(view: View) {
        if (userList.size >= 1) {
            itemClickListener!!.onCPMicItemClick(view, userList[0], 0)
        }
    }

    private fun onSecondMicClick(view: View) {
        if (userList.size >= 2) {
            itemClickListener!!.onCPMicItemClick(view, userList[1], 1)
        }
    }

    fun addItemClickListener(listener: CPMicClickListener) {
        itemClickListener = listener
    }

    fun

    /**
     * Only positive user_ids match. Each matching seat gets a placeholder that keeps its mike and
     * countdown, and keeps status only when it is 2 (otherwise status becomes 0). For example, a
     * match at index 1 gets nickname "2麦" and type 2.
     */
    clearPreInfo(userInfo: UserInfo?) {
        userInfo ?: return
        for (index in userList.indices) {
            if (userList[index].user_id > 0 && userList[index].user_id == userInfo.user_id) {
                val defaultInfo = UserInfo().apply {
                    nickname = "${index + 1}麦"
                    type = index + 1
                    status = if (userList[index].status == 2) 2 else 0  // 保持禁麦状态
                    mike = userList[index].mike  // 保持魅力值
                    countdown = userList[index].countdown  // 保持计时
                }
                updateItem(index, defaultInfo)
            }
        }
    }

    /**
     * The position is checked against userList, not micLayouts.
     */
    fun showEmoji(position: Int, emojiItemBean: EmojiItemBean?) {
        if (position >= 0 && position < userList.size) {
            micLayouts[position].showEmoji(emojiItemBean!!)
        }
    }

    fun showVoiceWave(position: Int, userInfo: UserInfo) {
        if (userInfo.mic_speaking) {
            micLayouts[position].startVoiceWave()
        } else {
            micLayouts[position].stopVoiceWave()
        }
    }

    fun clearItemMike(position: Int) {
        // Position 9 clears the charm on every seat; any other value clears only that zero-based
        // index.
        if (position == 9) {
            for (index in userList.indices) {
                userList[index].mike = 0
                micLayouts[index].clearCharm()
            }
        } else {
            userList[position].mike = 0
            micLayouts[position].clearCharm()
        }
    }

    /**
     * The mikeMap keys are zero-based index strings. For example, {"1" → 35} with userList[1].mike
     * at 20 sets it to 35 and redraws seat 1 only, and an unchanged value is skipped.
     */
    fun updateItemMike(bean: MsgBean) {
        for (index in userList.indices) {
            if (bean.mikeBean!!.mikeMap.containsKey("" + index)) {
                if (userList[index].mike != bean.mikeBean!!.mikeMap[index.toString()]!!.toInt()) {
                    userList[index].mike = bean.mikeBean!!.mikeMap[index.toString()]!!.toInt()
                    micLayouts[index].setCharm(userList[index].mike)
                }
            }
        }
    }

    /**
     * The isUpdateMike flag is never read; the charm is always redrawn after binding.
     */
    fun updateItem(position: Int, userInfo: UserInfo, isUpdateMike: Boolean?) {
        updateItem(position, userInfo)
        micLayouts[position].setCharm(userInfo.mike)
    }

    fun updateItem(position: Int, userInfo: UserInfo) {
        if (position >= 0 && position < userList.size) {
            // This carries the running countdown over from the entry being replaced, so rebinding
            // a seat never resets its timer.
            userInfo.countdown = userList[position].countdown
            if (position == 0) {
                // Only seat 0 updates ChatRoomManager.firstMicHostId.
                ChatRoomManager.firstMicHostId = userInfo.user_id
            }
            micLayouts[position].bindUser(userInfo)
            userList[position] = userInfo
        }
    }

    fun hasEmpty(): Boolean {
        for (info in userList) {
            // A user_id of 0 marks an empty seat.
            if (info.user_id == 0) {
                return true
            }
        }
        return false
    }

    // -----------------------------------------------------------麦位计时

    private fun openMicTimer() {
        // The tick loop runs on GlobalScope, outside any view lifecycle. It is started at
        // construction and again on reattach, and stopped by onDetachedFromWindow. Each view update hops to the main
        // thread.
        timerJob = GlobalScope.launch {
            repeat(Int.MAX_VALUE) {
                // The loop works on a copy, so reassigning data or calling updateItem mid-tick
                // does not disturb the iteration.
                val genData = userList.toList()
                for ((index, info) in genData.withIndex()) {
                    if (info.countdown == 0L) {
                        withContext(Dispatchers.Main) {
                            micLayouts[index].updateCountdown(info.countdown)
                        }
                    } else {
                        // The countdown is in seconds. The span is (countdown − server time) in
                        // seconds: with countdown 1000 and server time 990 it is 10, so 1,000,000
                        // ms is sent to the seat. Once the server time passes the countdown, no
                        // further update is sent.
                        if (TimeUtils.getTimeSpan(
                                info.countdown * 1000,
                                ChatRoomManager.getServerCurrentTime() * 1000,
                                1000
                            ) >= 0
                        ) {
                            withContext(Dispatchers.Main) {
                                micLayouts[index].updateCountdown(info.countdown * 1000)
                            }
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Keys are zero-based index strings. The new values are shown on the next tick.
     */
    fun refreshMicTimer(map: HashMap<String, Long>) {
        if (map.isEmpty()) return
        for ((key, value) in map) {
            userList[key.toInt()].countdown = value
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    private fun addGiftEndPoint(position: Int, item: MicItemView?) {
        // Posting waits until after layout, so width and height are already measured.
        item!!.post {
            showGiftAtView(item, position)
        }
    }

    private fun showGiftAtView(item: MicItemView, position: Int) {
        val location = IntArray(2)
        item.getLocationOnScreen(location)
        // This is the seat centre shifted by 30 px. For example, location (100, 200) with size
        // 120×140 gives (130, 240).
        val giftEndX = location[0] + item.width / 2 - 30
        val giftEndY = location[1] + item.height / 2 - 30
        GiftManager.getInstance()
            .setPoint(position, giftEndX, giftEndY)
    }

    /**
     * Returns the one-based seat number, or -2 when no seat matches. A userId of 0 matches the
     * first empty seat.
     */
    fun getItemLayout(userId: Int): Int {
        for (index in userList.indices) {
            if (userId == userList[index].user_id) {
                return index + 1
            }
        }
        return -2
    }

    fun refreshPosition() {
        // Gift positions are one-based, unlike userList indices.
        addGiftEndPoint(1, findViewById(R.id.mic_1_layout))
        addGiftEndPoint(2, findViewById(R.id.mic_2_layout))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This avoids a second loop when the job launched in initView is still running.
        if (timerJob?.isActive != true) {
            openMicTimer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also aborts any pending main-thread update inside the loop.
        timerJob?.cancel()
    }

}
