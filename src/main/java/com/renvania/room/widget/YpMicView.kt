/*
 * Shows up to eight mic seats of a voice room, each a MicItemView, and keeps them in step with a
 * list of UserInfo. Assigning data binds every seat through updateItem and refreshPosition, which
 * write users back into that same list, and shows or hides seat rows by list size. A coroutine
 * started in initView, and restarted on attach, reads each entry's countdown every second and
 * pushes it to its seat on the main thread, while refreshMicTimer only edits the stored
 * countdowns. Taps and long taps reach the MicClickListener given to addItemClickListener, which
 * has to be set before any tap.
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
import com.renvania.room.ui.callback.MicClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YpMicView : MicViewParent {
    private var listener: MicClickListener? = null
    /**
     * After setMicData, size 2 hides seats 3–4 and the second seat row, size 4 shows seats 3–4 but
     * keeps the second row hidden, and any other size shows all of them.
     */
    var data = ArrayList<UserInfo>()
        set(value) {
            field = value
            setMicData(value)
            // 隐藏3-8麦
            when (value.size) {
                2 -> {
                    micLayouts[2].visibility = View.GONE
                    micLayouts[3].visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mic_area2_layout).visibility=View.GONE
                }
                4 -> {
                    findViewById<LinearLayout>(R.id.mic_area2_layout).visibility=View.GONE
                    micLayouts[2].visibility = View.VISIBLE
                    micLayouts[3].visibility = View.VISIBLE
                }
                else -> {
                    micLayouts[2].visibility = View.VISIBLE
                    micLayouts[3].visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mic_area2_layout).visibility=View.VISIBLE
                }
            }
            // refreshPosition replaces data[i] with set(), which keeps the list size, so this loop
            // can run over the list it updates. Seats are reset when ChatRoomManager reports a
            // different channel.
            data.forEachIndexed { i, info ->
                run {
                    updateItem(i, info, true)
                    if (!ChatRoomManager.isSameChannel()) {
                        micLayouts[i].resetStatus()
                    }
                }
            }
            invalidate()
        }

    companion object {
        /**
         * 添加麦位点击事件
         */
        private fun YpMicView.addItemClickListener(position: Int, view: MicItemView) {
            view.setOnClickListener {
                onMicClick(position, it)

            }
            view.setOnLongClickListener {
                onMicLongClick(position, it)
            }
        }

        /**
         * Registers the seat centre on screen, shifted 30 px up and left. Example: a view at (100,
         * 200) sized 120×140 gives (130, 240).
         */
        private fun sendGiftEndPoint(view: MicItemView, position: Int) {
            val locations = intArrayOf(0, 0)
            view.getLocationOnScreen(locations)
            val x = locations[0] + view.width / 2 - 30
            val y = locations[1] + view.height / 2 - 30
            GiftManager.getInstance().setPoint(position, x, y)
        }

        /**
         * 当点击麦位时触发
         */
        private fun YpMicView.onMicClick(position: Int, view: View) {
            // Forwards only when a user exists at that index: with two entries, taps on index 2
            // and above do nothing.
            if (data.count() >= (position + 1)) {
                listener!!.onMicItemClick(view, data.get(position), position, false)
            }

        }

        /**
         * Returns true even when no user sits there, so the long press is always consumed and no
         * click follows it.
         */
        private fun YpMicView.onMicLongClick(position: Int, view: View): Boolean {
            if (data.count() >= (position + 1)) {
                listener!!.onMicItemClick(view, data.get(position), position, true)
            }
            return true
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Eight seat views in layout order; seat i displays data[i].
     */
    private lateinit var micLayouts: ArrayList<MicItemView>
    private var timerJob: Job? = null
    /**
     * Runs from every constructor: inflates the layout, numbers the seats from 1, wires clicks and
     * starts the countdown loop.
     */
    private fun initView(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.room_layout_chatting_mic_view, this, true)
        val views = arrayOf(
            findViewById<MicItemView>(R.id.mic_1_layout),
            findViewById<MicItemView>(R.id.mic_2_layout),
            findViewById<MicItemView>(R.id.mic_3_layout),
            findViewById<MicItemView>(R.id.mic_4_layout),
            findViewById<MicItemView>(R.id.mic_5_layout),
            findViewById<MicItemView>(R.id.mic_6_layout),
            findViewById<MicItemView>(R.id.mic_7_layout),
            findViewById<MicItemView>(R.id.mic_8_layout),
        )
        micLayouts = java.util.ArrayList(views.asList())
        micLayouts.forEachIndexed { i, view ->
            run {
                view.setMicPosition(i + 1)
                addItemClickListener(i, view)
            }
        }
        openMicTimer()
    }

    /** 每秒调用：麦上聊天显示满时长后收起 */
    fun refreshByTime() {
        micLayouts.forEach { it.refreshByTime() }
    }

    /**
     * The same listener serves this view's own tap handlers and each seat's handlers.
     */
    fun addItemClickListener(listener: MicClickListener) {
        this.listener = listener
        micLayouts.forEach {
            it.setMicClickListener(listener)
        }
    }

    /**
     * 清除用户上麦前的自定义麦位信息
     * @param info
     */
    fun clearPreInfo(info: UserInfo?) {
        // A seat matches only when its user_id is positive and equals info.user_id. It is replaced
        // by a placeholder named after its one-based number, status is kept only when it is 2 and
        // otherwise becomes 0, and charm and countdown carry over.
        if (info == null) {
            return
        }
        (0 until data.size).forEach { i ->
            when (data[i].user_id > 0 && data[i].user_id == info.user_id) {
                true -> {
                    val newData = UserInfo()
                    newData.nickname = "${i + 1}麦"
                    newData.type = i + 1
                    newData.status = if (data[i].status == 2) 2 else 0
                    newData.mike = data[i].mike
                    newData.countdown = data[i].countdown
                    refreshPosition(i, newData)
                }
                else -> {

                }
            }
        }
    }


    fun resetMicViews() {
        this.micLayouts.forEach {
            it.startForTime()
        }
    }

    /**
     * 显示麦位聊天文字
     */
    fun showMicChat(data: String, pos: Int) {
        // Bounds come from data.size, so seats beyond the current list are ignored even though
        // their views exist.
        if (pos < 0 || pos >= this.data.size) {
            return
        }
        this.micLayouts[pos].showChat(data)
    }

    /**
     * 显示麦位游戏标志
     */
    fun showXXGameLogo(pos: Int, show: Boolean) {
        if (pos < 0 || pos >= this.data.size) {
            return
        }
        this.micLayouts[pos].showXXGameLogo(show)
    }

    /**
     * 显示麦位大表情
     */
    fun showEmoji(pos: Int, data: EmojiItemBean?) {
        if (pos < 0 || pos >= this.data.size) {
            return
        }
        this.micLayouts[pos].showEmoji(data!!)
    }

    /**
     * 设置音波效果
     */
    override fun showVoiceWave(id: Int, userInfo: UserInfo) {
        // id indexes micLayouts directly, so it must lie in 0–7.
        if (userInfo.mic_speaking)
            this.micLayouts[id].startVoiceWave()
        else
            this.micLayouts[id].stopVoiceWave()
    }

    /**
     * 清除麦位魅力值
     */
    fun clearItemMike(position: Int) {
        // 8 stands for all seats: every entry's mike is zeroed and every seat's charm cleared.
        // Other values are zero-based indexes, and out-of-range ones are ignored.
        when (position == 8) {
            true -> {
                (0 until data.size).forEach { i ->
                    data[i].mike = 0
                    micLayouts[i].clearCharm()
                }
            }
            else -> {
                if (position < 0 || position >= this@YpMicView.data.size) {
                    return
                }
                this@YpMicView.data[position].mike = 0
                this@YpMicView.micLayouts[position].clearCharm()
            }
        }
    }

    /**
     * 更新麦位魅力值
     * @param msgBean 麦位魅力值数据
     */
    fun updateItemMike(msgBean: MsgBean) {
        (0 until data.size).forEach { i ->
            when (msgBean.mikeBean!!.mikeMap.containsKey("${i + 1}")) {
                // mikeMap keys are one-based seat numbers as strings. Example: {"1": 50} with
                // data[0].mike 30 sets it to 50 and updates seat 0. Equal values and missing keys
                // leave the seat untouched.
                true -> when (data[i].mike != msgBean.mikeBean!!.mikeMap["${i + 1}"]!!.toInt()) {
                    true -> {
                        data[i].mike = msgBean.mikeBean!!.mikeMap["${i + 1}"]!!.toInt()
                        micLayouts[i].setCharm(data[i].mike)
                    }
                    false -> {}
                }
                false -> {}
            }
        }
    }

    /**
     * 更新对应序号麦位头像用户信息
     * @param pos 序号
     * @param data 麦位头像用户信息
     */
    fun updateItem(pos: Int, data: UserInfo, isUpdateMike: Boolean?) {
        // The seat is bound first, then its charm is taken from the new user's mike.
        refreshPosition(pos, data)
        this.micLayouts[pos].setCharm(data.mike)
    }

    /**
     * 刷新麦位头像位置
     */
    fun refreshPosition(pos: Int, user: UserInfo) {
        if (pos < 0 || pos >= this.data.size) {
            return
        }
        // The incoming user takes over the stored countdown, so changing who sits on a seat does
        // not restart its timer.
        user.countdown = this.data[pos].countdown//属性值组装
        // Index 0 is the host seat, and its user_id is published to ChatRoomManager.
        if (pos == 0)
            ChatRoomManager.firstMicHostId = user.user_id
        micLayouts[pos].bindUser(user)
        this.data[pos] = user
    }

    // 开启循环定时器
    private fun openMicTimer() {
        // Runs on GlobalScope off the main thread. toList() copies the list each pass, so entries
        // replaced on the main thread do not disturb the iteration. A zero countdown is pushed as
        // 0. Any other value, in seconds, is pushed in milliseconds only while getTimeSpan against
        // server time, both in ms with a 1000 ms unit, is not negative.
        timerJob = GlobalScope.launch {
            for (position in 0 until Int.MAX_VALUE) {
                data.toList().forEachIndexed { i, it ->
                    run {
                        when (it.countdown) {
                            0L -> {
                                withContext(Dispatchers.Main) {
                                    //一秒更新一次倒计时
                                    micLayouts[i].updateCountdown(it.countdown)
                                }
                            }
                            else -> {
                                if (TimeUtils.getTimeSpan(
                                        (it.countdown*1000),
                                        ChatRoomManager.getServerCurrentTime() * 1000,
                                        1000
                                    ) >= 0
                                ) {
                                    withContext(Dispatchers.Main) {
                                        //一秒更新一次倒计时
                                        micLayouts[i].updateCountdown(it.countdown * 1000)
                                    }
                                }
                            }
                        }
                    }
                }
                // One pass per second. delay and withContext are cancellable, so timerJob.cancel()
                // ends the loop at one of them.
                delay(1000L)
            }
        }
    }

    /**
     * 更新麦位倒计时
     */
    fun refreshMicTimer(map: HashMap<String, Long>) {
        // Keys are one-based seat numbers: "3" updates data[2]. Seats show the new value on the
        // timer's next pass.
        if (map.isEmpty()) {
            return
        }
        map.entries.forEach { entry ->
            data[entry.key.toInt() - 1].countdown = entry.value
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    private fun addGiftEndPoint(position: Int, view: MicItemView?) {
        // post waits until the view has been laid out, so width, height and screen location are
        // measured values.
        view!!.post { sendGiftEndPoint(view, position) }
    }

    /**
     *  初始化麦位礼物接受中心点坐标
     */
    fun initGiftEndPoints() {
        // Gift points use one-based positions 1–8, unlike the zero-based click indexes.
        addGiftEndPoint(1, findViewById(R.id.mic_1_layout))
        addGiftEndPoint(2, findViewById(R.id.mic_2_layout))
        addGiftEndPoint(3, findViewById(R.id.mic_3_layout))
        addGiftEndPoint(4, findViewById(R.id.mic_4_layout))
        addGiftEndPoint(5, findViewById(R.id.mic_5_layout))
        addGiftEndPoint(6, findViewById(R.id.mic_6_layout))
        addGiftEndPoint(7, findViewById(R.id.mic_7_layout))
        addGiftEndPoint(8, findViewById(R.id.mic_8_layout))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach finds the job from initView still active and starts nothing. After a
        // detach cancels it, the next attach starts a new loop.
        if (timerJob?.isActive != true) {
            openMicTimer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop so it no longer updates seats of a view that is off the window.
        timerJob?.cancel()
    }
}
