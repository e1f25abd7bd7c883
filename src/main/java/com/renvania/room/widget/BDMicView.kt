/*
 * Displays eight mic seats, each bound to one UserInfo, and overlays chat bubbles, emoji, charm
 * values, speaking waves, heart counters and a seat-swap animation. Assigning data pushes every
 * entry through updateItem into the matching seat view, and later message handlers patch single
 * entries the same way. Index i of data and of micLayouts is seat i + 1, which is the 1-based
 * number used by swap types, gift points and countdown maps. A coroutine started at inflation and
 * restarted on attach polls data every second for countdowns and is cancelled on detach.
 */
package com.renvania.room.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.SwitchUser
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.RefreshMicListBean
import com.renvania.base.callback.SvgaAnimCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.NumberFormatter
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.callback.MicClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class BDMicView : ConstraintLayout {

    private var listener: MicClickListener? = null

    /**
     * Index i holds the view of seat i + 1; indexes 0 and 7 are BDMicOtherItemView, the rest
     * BDMicItemView, and the data setter casts on that basis.
     */
    private lateinit var micLayouts: ArrayList<BDItemMicImp>
    //麦位上的人数据，下标0-7
    private var mList: ArrayList<UserInfo> = ArrayList()
    /**
     * Handle of the polling loop from openMicTimer, kept so detaching can cancel it and attaching
     * can tell whether it is still running.
     */
    private var timerJob: Job? = null

    // 麦位交换动画进行中标记
    var isMicSwitchAnimating = false

    /**
     * Temporary overlay views for one swap animation, keyed by 1-based seat number and removed
     * when the animation ends.
     */
    private val switchViews by lazy { hashMapOf<Int, View>() }
    /**
     * Distinct 1-based seat numbers taking part in the current swap, in first-seen order.
     */
    private val switchPos by lazy { arrayListOf<Int>() }


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.room_blind_date_mic, this, true)

        // The order here fixes the index-to-seat mapping that every other method relies on.
        micLayouts = arrayListOf(
            findViewById<BDMicOtherItemView>(R.id.mic_1_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_2_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_3_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_4_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_5_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_6_layout) as BDItemMicImp,
            findViewById<BDMicItemView>(R.id.mic_7_layout) as BDItemMicImp,
            findViewById<BDMicOtherItemView>(R.id.mic_8_layout) as BDItemMicImp
        )

        // Each seat view is told its 1-based seat number.
        findViewById<BDMicOtherItemView>(R.id.mic_1_layout).setMicPosition(1)
        findViewById<BDMicItemView>(R.id.mic_2_layout).setMicPosition(2)
        findViewById<BDMicItemView>(R.id.mic_3_layout).setMicPosition(3)
        findViewById<BDMicItemView>(R.id.mic_4_layout).setMicPosition(4)
        findViewById<BDMicItemView>(R.id.mic_5_layout).setMicPosition(5)
        findViewById<BDMicItemView>(R.id.mic_6_layout).setMicPosition(6)
        findViewById<BDMicItemView>(R.id.mic_7_layout).setMicPosition(7)
        findViewById<BDMicOtherItemView>(R.id.mic_8_layout).setMicPosition(8)

        // Each click passes the 0-based index; the size guard ignores taps before data holds an
        // entry for that seat.
        findViewById<BDMicOtherItemView>(R.id.mic_1_layout).setOnClickListener {
            if (data.size < 1) return@setOnClickListener
            listener!!.onMicItemClick(it, data[0], 0)
        }
        findViewById<BDMicItemView>(R.id.mic_2_layout).setOnClickListener {
            if (data.size < 2) return@setOnClickListener
            listener!!.onMicItemClick(it, data[1], 1)
        }
        findViewById<BDMicItemView>(R.id.mic_3_layout).setOnClickListener {
            if (data.size < 3) return@setOnClickListener
            listener!!.onMicItemClick(it, data[2], 2)
        }
        findViewById<BDMicItemView>(R.id.mic_4_layout).setOnClickListener {
            if (data.size < 4) return@setOnClickListener
            listener!!.onMicItemClick(it, data[3], 3)
        }
        findViewById<BDMicItemView>(R.id.mic_5_layout).setOnClickListener {
            if (data.size < 5) return@setOnClickListener
            listener!!.onMicItemClick(it, data[4], 4)
        }
        findViewById<BDMicItemView>(R.id.mic_6_layout).setOnClickListener {
            if (data.size < 6) return@setOnClickListener
            listener!!.onMicItemClick(it, data[5], 5)
        }
        findViewById<BDMicItemView>(R.id.mic_7_layout).setOnClickListener {
            if (data.size < 7) return@setOnClickListener
            listener!!.onMicItemClick(it, data[6], 6)
        }
        findViewById<BDMicOtherItemView>(R.id.mic_8_layout).setOnClickListener {
            if (data.size < 8) return@setOnClickListener
            listener!!.onMicItemClick(it, data[7], 7)
        }

        // 每秒扫描麦位列表的倒计时
        openMicTimer()
    }


    fun addItemClickListener(listener: MicClickListener?) {
        this.listener = listener
    }


    /** 每秒调用：各麦位上的聊天显示满时长后收起 */
    fun resetAllMics() {
        // Only BDMicItemView seats get refresh; the two outer seats are skipped.
        micLayouts.forEach { (it as? BDMicItemView)?.refresh() }
    }

    /**
     * Hides the chat bubble on every seat of either kind.
     */
    fun startForTime() {
        for (item in micLayouts) {
            when (item) {
                is BDMicOtherItemView -> item.hideChat()
                is BDMicItemView -> item.hideChat()
            }
        }
    }


    /**
     * 显示麦位聊天气泡
     * @param content 聊天文案
     * @param position 麦位下标，取值范围 [0, data.size)
     */
    fun showMicChat(content: String, position: Int) {
        if (position < 0 || position >= data.size) return

        micLayouts[position].showChat(content)
    }


    /**
     * 清除该用户之前所在麦位的信息，换成空麦位
     * @param userInfo 用户信息，为空则不处理
     */
    fun clearPreInfo(userInfo: UserInfo?) {
        // Every slot holding this user is reset, so a user listed twice is cleared in each place.
        if (userInfo == null) return
        for (i in 0 until data.size) {
            val id = data[i].user_id

            // Ids of 0 or below are skipped, so an empty seat never matches.
            if (id > 0 && id == userInfo.user_id) {
                // For example, clearing a user on index 2 leaves a placeholder with nickname "3麦",
                // type 3 and status 0 that keeps the slot's charm and countdown.
                val emptyInfo = UserInfo()
                emptyInfo.nickname = "${i + 1}麦"
                emptyInfo.type = i + 1
                emptyInfo.status = 0
                emptyInfo.mike = data[i].mike
                emptyInfo.countdown = data[i].countdown
                updateItem(i, emptyInfo)
            }
        }
    }


    /**
     * 播放表情动画
     * @param position 麦位下标
     * @param emojiItemBean 表情实体
     */
    fun showEmoji(position: Int, emojiItemBean: EmojiItemBean?) {
        if (position < 0 || position >= data.size) return
        val mic = micLayouts[position]
        mic.showEmoji(emojiItemBean!!)
    }


    /**
     * 设置麦位说话状态
     * @param position 麦位下标
     * @param userInfo 用户信息
     */
    fun showVoiceWave(position: Int, userInfo: UserInfo) {
        // Here position is used as given; callers pass a 0-based index.
        if (userInfo.mic_speaking == true) {
            micLayouts[position].showWave()
        } else {
            micLayouts[position].hideWave()
        }
    }


    // position 为 8 时清空所有麦位的贡献值
    fun clearItemMike(position: Int) {
        // Any other value is taken as a 0-based index into data and micLayouts.
        if (position == 8) {
            for (i in 0 until data.size) {
                data[i].mike = 0
                micLayouts[i].resetCharm()
            }
        } else {
            data[position].mike = 0
            micLayouts[position].resetCharm()
        }
    }


    /**
     * 更新麦位贡献值
     * @param bean 消息体
     */
    fun updateItemMike(bean: MsgBean) {
        for (i in 0 until data.size) {
            // mikeMap is keyed by 1-based seat numbers as strings; for example {"3": "120"} sets
            // data[2].mike to 120, and the seat view is only redrawn when the value changed.
            if (bean.mikeBean!!.mikeMap.containsKey("" + (i + 1))) {
                if (data[i].mike != bean.mikeBean!!.mikeMap[(i + 1).toString()]!!.toInt()) {
                    data[i].mike = bean.mikeBean!!.mikeMap[(i + 1).toString()]!!.toInt()
                    micLayouts[i].setCharm(data[i].mike)
                }
            }
        }
    }


    /**
     * 刷新麦位 用户和贡献值
     * @param position 麦位下标 0-7
     * @param userInfo 用户信息
     */
    fun updateItem(position: Int, userInfo: UserInfo, isUpdateMike: Boolean?) {
        // The flag is not read; this overload binds the user and then shows its mike value as
        // charm.
        updateItem(position, userInfo)
        micLayouts.get(position).setCharm(userInfo.mike)
    }


    /**
     * 刷新麦位用户信息
     * @param position 麦位下标 0-7
     * @param userInfo 用户信息
     */
    fun updateItem(position: Int, userInfo: UserInfo) {
        if (position < 0 || position >= data.size) return

        // The countdown belongs to the seat, not the user, so the incoming object is copied with
        // the slot's current countdown and the caller's object is not stored.
        val userCopy = userInfo.copy(countdown = data[position].countdown)
        data[position] = userCopy

        // Seat 1's occupant is mirrored into ChatRoomManager.firstMicHostId on every update,
        // including when it becomes empty.
        if (position == 0) {
            ChatRoomManager.firstMicHostId = userCopy.user_id
        }

        micLayouts[position].bindUser(userCopy)
    }


    /**
     * 麦位是否存在空位
     * @return true有空位 ; 反之false
     */
    fun hasEmpty(): Boolean {
        // A user_id of 0 marks a free seat.
        for (element in data) {
            if (element.user_id == 0) {
                return true
            }
        }
        return false
    }


    /**
     * 中间红心插播展示
     * @param isShow 是否显示 true:显示 false:隐藏
     */
    fun showCenterHeartAnim(isShow: Boolean) {
        if (isShow) {
            findViewById<SVGAImageView>(R.id.center_heartbeat_sv).visibility = VISIBLE
            findViewById<FrameLayout>(R.id.center_heartbeat_fl).visibility = VISIBLE

            ImageLoader.playSvga(
                context,
                findViewById<SVGAImageView>(R.id.center_heartbeat_sv), "blind_date_center_heart_anim.svga"
            )
        } else {
            // The frame is always hidden, but the animation view is only stopped and hidden if it
            // is still playing.
            findViewById<FrameLayout>(R.id.center_heartbeat_fl).visibility = GONE

            if (findViewById<SVGAImageView>(R.id.center_heartbeat_sv).isAnimating) {
                findViewById<SVGAImageView>(R.id.center_heartbeat_sv).stopAnimation(true)
                findViewById<SVGAImageView>(R.id.center_heartbeat_sv).visibility = GONE
            }
        }
    }


    /**
     * 显示中间红线插播动画
     */
    fun showCenterHeartLineAnim() {
        // A call while the line animation is playing is dropped instead of restarting it.
        if (findViewById<SVGAImageView>(R.id.center_line_sv).isAnimating) {
            return
        }

        // Visibility follows the playback callbacks: shown on start, hidden on finish.
        ImageLoader.playSvga(
            context, findViewById<SVGAImageView>(R.id.center_line_sv),
            "blind_date_center_line_anim.svga", 1,
            callback = object : SvgaAnimCallback {
                override fun onStart() {
                    findViewById<SVGAImageView>(R.id.center_line_sv).visibility = VISIBLE
                }


                override fun onFinished() {
                    findViewById<SVGAImageView>(R.id.center_line_sv).visibility = GONE
                }


                override fun onPause() {}

                override fun onStep(p: Int, v: Double) {}

                override fun onRepeat() {}
            })
    }



    /**
     * 播放麦位交换序号动画
     * @param switchUsers 麦位交换列表
     */
    fun showMicSwitchAnim(switchUsers: List<SwitchUser>) {
        // An empty list leaves isMicSwitchAnimating false.
        if (switchUsers.isEmpty()) {
            return
        }
        isMicSwitchAnimating = true

        switchViews.clear()

        switchPos.clear()
        // fromType and toType are 1-based seat numbers; a pair such as 1→3 and 3→1 yields
        // switchPos [1, 3].
        for (item in switchUsers) {
            if (!switchPos.contains(item.fromType)) {
                switchPos.add(item.fromType);
            }

            if (!switchPos.contains(item.toType)) {
                switchPos.add(item.toType);
            }
        }



        //根据交换列表动态创建参与交换的麦位View
        for (i in switchPos) {
            // One overlay per seat is built from that seat's current user, so data must still hold
            // the pre-swap users at this point.
            val view = View.inflate(context, R.layout.view_mic_switch, null)
            // Seats 2 to 4 get the selected state on the gender icon.
            view.findViewById<ImageView>(R.id.gender_iv).isSelected = 2 <= i && i <= 4
            view.findViewById<TextView>(R.id.nick_tv).text =
                NumberFormatter.truncate(data[i - 1].nickname, 4)
            ImageLoader.loadImage(
                context,
                data[i - 1].face,
                view.findViewById<ImageView>(R.id.face_iv)
            )
            //设置初始位置
            view.x = calcSwitchPosition(i - 1)[0]
            // Each overlay starts over the centre of its seat, in this layout's coordinates.
            view.y = calcSwitchPosition(i - 1)[1]
            switchViews[i] = view;
            addView(view)
        }

        startMicSwitchAnim(switchUsers)
    }

    //开始麦位交换动画
    private fun startMicSwitchAnim(switchUsers: List<SwitchUser>) {
        val list = ArrayList<Animator>()
        // Each overlay whose seat appears as a fromType gets an x and y animator toward the
        // overlay of its toType seat; seats that only receive users stay still.
        for ((key, value) in switchViews) {
            for (item in switchUsers) {
                if (item.fromType == key) {
                    list.add(
                        ObjectAnimator.ofFloat(
                            value,
                            "translationX",
                            value.x,
                            switchViews[item.toType]!!.x
                        )
                    )
                    list.add(
                        ObjectAnimator.ofFloat(
                            value,
                            "translationY",
                            value.y,
                            switchViews[item.toType]!!.y
                        )
                    )
                }
            }
        }
        // All moves run together for 500 ms.
        val set = AnimatorSet()
        set.playTogether(list)
        set.duration = 500
        set.start()
        // isMicSwitchAnimating is cleared and data is rewritten only when the set ends.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                //动画结束
                //删除动画View，改变底层数据
                isMicSwitchAnimating = false
                for ((_, value) in switchViews) {
                    removeView(value)
                }
                // The snapshot keeps the pre-swap order: with 1→3 and 3→1, the second step still
                // reads the old seat-3 user after the first step has overwritten data[2].
                val tempData: ArrayList<UserInfo> = ArrayList()
                tempData.addAll(data)
                // Each moved user takes its new type and goes through updateItem, so it picks up
                // the target seat's countdown.
                for (item in switchUsers) {
                    val pos = item.toType - 1
                    val user = tempData[item.fromType - 1]
                    user.type = item.toType
                    updateItem(pos, user)
                }
                //通知麦位列表更新数据
                EventBus.getDefault().post(RefreshMicListBean(data))
            }
        })
    }

    //计算交换动画的View位置
    //返回新增的交换View的真实坐标
    private fun calcSwitchPosition(pos: Int): FloatArray {
        // Both positions are read on screen and subtracted, giving a point relative to this
        // layout.
        val location = IntArray(2)
        getLocationOnScreen(location)

        val location1 = IntArray(2)
        micLayouts[pos].getLocationOnScreen(location1)

        //View中心X坐标 = 屏幕绝对坐标 + 控件宽度/2 - View的宽度/2 - view所在位置距离屏幕左端的距离
        val x = location1[0] + micLayouts[pos].width / 2 - SizeUtils.dp2px(27f) - location[0]
        //View中心Y坐标 = 屏幕绝对坐标 + 控件高度/2 - View的高度/2 - view所在位置距离屏幕顶端的距离
        val y =
            location1[1] + micLayouts[pos].height / 2 - SizeUtils.dp2px(27f) - location[1]
        // For example, with this layout at (0, 200), a 160×200 seat at (100, 400) and 27 dp equal
        // to 81 px, the result is (99, 219).
        return floatArrayOf(x.toFloat(), y.toFloat())
    }


    /**
     * Only BDMicItemView seats get the wave setting.
     */
    fun showGameMicMike(isShow: Boolean, isClearMike: Boolean) {
        for (t in micLayouts) {
            if (t is BDMicItemView) {
                t.setVoiceWave(isShow, isClearMike)
            }
        }
    }

    /**
     * hearts holds the left, centre and right counters in that order, and "0" hides the matching
     * view.
     */
    fun showGameLove(hearts: List<String>, isShowLineAnim: Boolean = false) {
        // A list of any other length changes nothing.
        if (hearts.size == 3) {
            findViewById<TextView>(R.id.heartbeat_one_tv).visibility =
                if (hearts[0] == "0") INVISIBLE else VISIBLE
            findViewById<TextView>(R.id.heartbeat_two_tv).visibility =
                if (hearts[2] == "0") INVISIBLE else VISIBLE
            findViewById<LinearLayout>(R.id.center_heartbeat_ll).visibility =
                if (hearts[1] == "0") INVISIBLE else VISIBLE

            // The line animation plays only when the flag is set and the centre value differs from
            // the text already shown; for example, shown "2", new ["1", "3", "0"] and flag true
            // plays it and hides the right counter.
            if (hearts[1] != findViewById<TextView>(R.id.center_heartbeat_tv).text.toString() && isShowLineAnim) {
                showCenterHeartLineAnim()
            }

            findViewById<TextView>(R.id.heartbeat_one_tv).text = hearts[0]
            findViewById<TextView>(R.id.heartbeat_two_tv).text = hearts[2]
            findViewById<TextView>(R.id.center_heartbeat_tv).text = hearts[1]
        }
    }

    /**
     * 每秒一次扫描麦位用户的倒计时。
     * - countdown 为 0：在主线程刷新该麦位；
     * - countdown 不为 0 且与服务器时间的时间差不小于 0：在主线程刷新倒计时。
     */
    private fun openMicTimer() {
        // The loop runs on a background dispatcher and only the per-seat refresh calls switch to
        // the main thread.
        timerJob = GlobalScope.launch {
            // Runs until cancelled; each pass walks every seat and then waits one second.
            repeat(Int.MAX_VALUE) {
                // Seats with countdown 0 go to refreshCountdownItem; the others go to
                // refreshCountdownTick only when the span between countdown and server time, in
                // seconds, is not below zero.
                for (item in data) {
                    if (item.countdown == 0L) {
                        withContext(Dispatchers.Main) {
                            refreshCountdownItem(item, this@BDMicView)
                        }
                    } else if (TimeUtils.getTimeSpan(
                            item.countdown * 1000L,
                            ChatRoomManager.getServerCurrentTime() * 1000L,
                            1000
                        ) >= 0L
                    ) {
                        withContext(Dispatchers.Main) {
                            refreshCountdownTick(item, this@BDMicView)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Keys are 1-based seat numbers as strings; for example "4" sets data[3].countdown, which the
     * polling loop picks up on its next pass.
     */
    fun refreshMicTimer(map: HashMap<String, Long>) {
        if (map.isEmpty()) return

        for (item in map) {
            val index = item.key.toInt() - 1
            data[index].countdown = item.value
        }
    }


    /**
     * Posting delays the measurement until the seat has been laid out, so its width and height are
     * set.
     */
    private fun addGiftEndPoint(position: Int, item: ViewGroup) {
        item.post {
            val location = IntArray(2)
            item.getLocationOnScreen(location)
            //x求出这个item的中心，点位中心再偏移 显示位置的一半
            val x = location[0] + item.width / 2 - 30
            // The gift target is the seat centre shifted up and left by 30 px, stored under the
            // 1-based seat number.
            val y = location[1] + item.height / 2 - 30

            GiftManager.getInstance().setPoint(position, x, y)
        }
    }


    /**
     * Returns the 1-based seat number of the first slot whose user_id matches.
     */
    fun getItemLayout(userId: Int): Int {
        for (i in 0 until data.size) {
            if (userId == data[i].user_id) {
                return i + 1
            }
        }
        // -2 means the user is on no seat.
        return -2
    }

    /**
     * The getter hands out the live list, so changes made by callers also change what the seats
     * and the timer read.
     */
    var data: ArrayList<UserInfo>
        get() = mList
        set(list) {
            // The new list is stored before the loop, so updateItem copies each user with its own
            // countdown from that list.
            mList = list

            for (i in list.indices) {
                val user = list[i]
                // Each entry is bound and its mike value is shown as charm.
                updateItem(i, user, true)

                // When the room is not on the same channel, every seat also refreshes its mic
                // state, with the cast following micLayouts' fixed order of seat types.
                if (!ChatRoomManager.isSameChannel()) {
                    if (i == 0 || i == 7) {
                        (micLayouts[i] as BDMicOtherItemView).refreshMicState()
                    } else {
                        (micLayouts[i] as BDMicItemView).refreshMicState()
                    }
                }
            }

            invalidate()
        }


    /**
     * Registers the gift landing point of every seat under its 1-based number; each point is
     * computed after the next layout pass.
     */
    fun refreshPosition() {
        addGiftEndPoint(1, findViewById<View>(R.id.mic_1_layout) as ViewGroup)
        addGiftEndPoint(2, findViewById<View>(R.id.mic_2_layout) as ViewGroup)
        addGiftEndPoint(3, findViewById<View>(R.id.mic_3_layout) as ViewGroup)
        addGiftEndPoint(4, findViewById<View>(R.id.mic_4_layout) as ViewGroup)
        addGiftEndPoint(5, findViewById<View>(R.id.mic_5_layout) as ViewGroup)
        addGiftEndPoint(6, findViewById<View>(R.id.mic_6_layout) as ViewGroup)
        addGiftEndPoint(7, findViewById<View>(R.id.mic_7_layout) as ViewGroup)
        addGiftEndPoint(8, findViewById<View>(R.id.mic_8_layout) as ViewGroup)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // initView already starts the loop, so this only restarts it after a detach has cancelled
        // it.
        if (timerJob?.isActive != true) {
            openMicTimer()
        }
    }

    /**
     * Cancelling stops the loop for a detached view; attaching again starts a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerJob?.cancel()
    }
}
