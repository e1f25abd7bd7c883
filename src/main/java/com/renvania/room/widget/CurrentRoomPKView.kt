/*
 * Renders a two-sided PK panel for a chat room: a progress bar between the blue (a) and red (b)
 * side totals, up to three top-contributor avatars per side, a result badge per side, and
 * host-only start, continue and close buttons. Callers push server state in through
 * showViewByRoleAndStatus, through startPkForUi (which first plays a countdown animation) and
 * through refreshPkGiftProgress, and they drive the countdown text by calling refreshUIByTime. All
 * of these read or update the single stored pkInfo, which clicks also consult to pick an avatar or
 * a button action. Start and close requests go through NetService, and every visibility change
 * also toggles the room's fans group.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.PKDetailBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.UserCardEvent
import com.renvania.base.callback.MySVGACallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.ViewAnimUtils
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.dialog.PkInputDialog
import java.util.Date
import kotlinx.android.synthetic.main.view_current_room_player_killing.view.*
import org.greenrobot.eventbus.EventBus

class CurrentRoomPKView : FrameLayout {
    /**
     * Last PK state received; null before any state arrives or after clear, in which case clicks
     * do nothing and showBottomButtons returns early.
     */
    private var pkInfo: PKDetailBean? = null
    /**
     * Expanded height for the more panel; 0 means not measured yet, and once the first title click
     * computes it, every later toggle reuses it.
     */
    private var moreViewHeight = 0
    /**
     * Mirrors window attachment through onAttachedToWindow and onDetachedFromWindow, and is what
     * each network callback returns from isAlive.
     */
    private var isLive: Boolean = false

    /**
     * Becomes true only when a close requested from the continue button succeeds; each
     * showViewByRoleAndStatus call resets it to false.
     */
    var isGoOn = false

    /**
     * 房间PK状态
     */
    companion object {
        /**
         * Values compared against pk_status; the go-on button treats 0 as not yet started, and
         * showViewByRoleAndStatus gives any value other than these three the idle layout.
         */
        const val ROOM_PK_STATUS_RUNNING = 1 //PK中
        const val ROOM_PK_STATUS_PUNISHMENT = 2//PK 惩罚阶段
        const val ROOM_PK_STATUS_CLOSED = 3 //PK 已被关闭
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.view_current_room_player_killing, this)
        //展开关闭PK更多按钮
        title_ll.setOnClickListener {
            // Measured on click rather than in init because the background image has no measured
            // size before layout; for example, 300 px at density 3 gives 300 + 150 = 450 px, which
            // is then kept.
            if (moreViewHeight == 0) {
                moreViewHeight = more_view_bg_iv.measuredHeight + SizeUtils.dp2px(50f)
            }
            // The panel's visibility decides the direction; only the opening branch sets the panel
            // VISIBLE itself, while the closing branch only swaps the icon and does not change
            // visibility.
            if (more_view_cl.isVisible) {
                ViewAnimUtils.animateHeight(more_view_cl, 200, moreViewHeight) {
                }
                more_view_state_iv.setImageResource(R.drawable.chatting_pk_open)
            } else {
                ViewAnimUtils.animateHeight(more_view_cl, 200, moreViewHeight)
                more_view_cl.visibility = View.VISIBLE
                more_view_state_iv.setImageResource(R.drawable.chatting_pk_close)
            }
        }
        //开始PK或者继续PK
        ClickUtils.applySingleDebouncing(go_on_tv) {

            // Only status 0 and the punishment status act; taps while running or closed are
            // ignored. The input dialog hands the chosen duration string to startRoomPK2.
            if (null != pkInfo) {
                if (pkInfo!!.pk_status == 0) {
                    //没有开始PK获取弹框开始PK
                    val pkInputDialog = PkInputDialog {
                        startRoomPK2(it)
                    }
                    // The top activity must be an AppCompatActivity, otherwise this cast throws.
                    pkInputDialog.show((ActivityUtils.getTopActivity() as AppCompatActivity).supportFragmentManager)
                } else if (pkInfo!!.pk_status == ROOM_PK_STATUS_PUNISHMENT) {
                    //处于惩罚阶段，继续投票，前提是需要关闭PK
                    closeRoomPK(goOnAfterPK = true)
                }
            }

        }
        //关闭PK的确认框
        ClickUtils.applySingleDebouncing(close_pk_tv) {
            // Closing needs confirmation; closeRoomPK then runs with goOnAfterPK false, so success
            // shows a toast and hides the whole view.
            CommonDialog(context)
                .setTitle("提示")
                .setMessage("关闭PK模式将会结束当前PK，确认关闭吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认关闭") { closeRoomPK() }
                .show()
        }

        // Each avatar maps to an index in its side's devote list: one, two and three map to 0, 1
        // and 2, blue reads a_devote and red reads b_devote. The size checks keep a tap on a stale
        // avatar from indexing past the list; for example, tapping the third blue avatar while
        // a_devote has two entries does nothing.
        ClickUtils.applySingleDebouncing(
            arrayOf<View>(
                blue_top_three_face_iv, blue_top_two_face_iv, blue_top_one_face_iv,
                red_top_three_face_iv, red_top_two_face_iv, red_top_one_face_iv
            )
        ) { v ->
            pkInfo?.let {
                if (v == blue_top_three_face_iv) {
                    if (it.a_devote?.isNotEmpty() == true && it.a_devote.size >= 3) {
                        showUserCard(it.a_devote[2])
                    }
                } else if (v == blue_top_two_face_iv) {
                    if (it.a_devote?.isNotEmpty() == true && it.a_devote.size >= 2) {
                        showUserCard(it.a_devote[1])
                    }
                } else if (v == blue_top_one_face_iv) {
                    if (it.a_devote?.isNotEmpty() == true) {
                        showUserCard(it.a_devote[0])
                    }
                } else if (v == red_top_three_face_iv) {
                    if (it.b_devote?.isNotEmpty() == true && it.b_devote.size >= 3) {
                        showUserCard(it.b_devote[2])
                    }
                } else if (v == red_top_two_face_iv) {
                    if (it.b_devote?.isNotEmpty() == true && it.b_devote.size >= 2) {
                        showUserCard(it.b_devote[1])
                    }
                } else if (v == red_top_one_face_iv) {
                    if (it.b_devote?.isNotEmpty() == true) {
                        showUserCard(it.b_devote[0])
                    }
                }
            }
        }
    }

    /**
     * 显示pk进度
     */
    private fun showPKProgress() {
        pkInfo?.apply {
            // Goes through the string form so both totals become BigInteger whatever numeric type
            // the bean holds.
            pk_progress.setLeftNum(a_value.toString().toBigInteger())
            pk_progress.setRightNum(b_value.toString().toBigInteger())
        }
    }

    /**
     * PK结束后,显示PK的结果
     */
    private fun showPKResult(isPKEnd: Boolean) {
        // Level 1 goes to the side with the higher total, level 2 to the lower, and level 3 to
        // both on a tie; for example, a_value 500 and b_value 300 give blue 1 and red 2. With
        // isPKEnd true but no stored pkInfo, the badges keep their previous state.
        if (isPKEnd) {
            val pk = pkInfo
            if (pk != null) {
                red_pk_result_iv.isVisible = true
                blue_pk_result_iv.isVisible = true
                if (pk.a_value > pk.b_value) {
                    blue_pk_result_iv.setImageLevel(1)
                    red_pk_result_iv.setImageLevel(2)
                } else if (pk.a_value < pk.b_value) {
                    blue_pk_result_iv.setImageLevel(2)
                    red_pk_result_iv.setImageLevel(1)
                } else {
                    blue_pk_result_iv.setImageLevel(3)
                    red_pk_result_iv.setImageLevel(3)
                }
            }
        } else {
            blue_pk_result_iv.isVisible = false
            red_pk_result_iv.isVisible = false
        }
    }

    /**
     * 显示前三名用户
     * a方是蓝队，b方是红队
     */
    private fun showPKTopThreeUsers(
        a_devote: List<PKDetailBean.PKUserInfo>,
        b_devote: List<PKDetailBean.PKUserInfo>
    ) {

        // Sizes 0, 1 and 2 show that many avatars and hide the rest; any larger list shows only
        // its first three, so a list of 5 fills the slots from entries 0 to 2. Both lists must be
        // non-null.
        when (b_devote.size) {
            0 -> {
                red_top_one_face_iv.isVisible = false
                red_top_two_face_iv.isVisible = false
                red_top_three_face_iv.isVisible = false
            }
            1 -> {
                with(red_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[0].face, this)
                }
                with(red_top_two_face_iv) {
                    isVisible = false
                }
                with(red_top_three_face_iv) {
                    isVisible = false
                }
            }
            2 -> {
                with(red_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[0].face, this)
                }
                with(red_top_two_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[1].face, this)
                }
                with(red_top_three_face_iv) {
                    isVisible = false
                }
            }
            else -> {
                with(red_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[0].face, this)
                }
                with(red_top_two_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[1].face, this)
                }
                with(red_top_three_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, b_devote[2].face, this)
                }
            }
        }

        // Same mapping for the blue side, driven by a_devote.
        when (a_devote.size) {
            0 -> {
                blue_top_one_face_iv.isVisible = false
                blue_top_two_face_iv.isVisible = false
                blue_top_three_face_iv.isVisible = false
            }
            1 -> {
                with(blue_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[0].face, this)
                }
                with(blue_top_two_face_iv) {
                    isVisible = false
                }
                with(blue_top_three_face_iv) {
                    isVisible = false
                }
            }
            2 -> {
                with(blue_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[0].face, this)
                }
                with(blue_top_two_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[1].face, this)
                }
                with(blue_top_three_face_iv) {
                    isVisible = false
                }
            }
            else -> {
                with(blue_top_one_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[0].face, this)
                }
                with(blue_top_two_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[1].face, this)
                }
                with(blue_top_three_face_iv) {
                    isVisible = true
                    ImageLoader.loadImage(context, a_devote[2].face, this)
                }
            }
        }
    }

    /**
     * 点击PK时，显示用户卡片
     */
    private fun showUserCard(pkUserInfo: PKDetailBean.PKUserInfo?) {
        if (null != pkUserInfo) {
            // No card is shown here: a UserCardEvent with id, nickname and face goes onto the
            // default EventBus for a subscriber to handle, and a null entry posts nothing.
            EventBus.getDefault().post(
                UserCardEvent(
                    UserInfo(
                        user_id = pkUserInfo.user_id.toInt(),
                        nickname = pkUserInfo.nickname,
                        face = pkUserInfo.face
                    )
                )
            )
        }
    }

    /**
     * Needs to be called repeatedly; it acts only while the stored PK is running and end_pk_time
     * has not yet passed.
     */
    fun refreshUIByTime(anim_iv: SVGAImageView) {
        pkInfo?.apply {
            if (this.pk_status == ROOM_PK_STATUS_RUNNING) {
                // Times are treated as seconds: the remaining difference is multiplied by 1000
                // into a Date and formatted with the pattern mm:ss.
                if (ChatRoomManager.getServerCurrentTime() <= end_pk_time) {
                    // The end animation starts only when exactly 10 seconds remain, so a caller
                    // that skips that second never plays it.
                    if (end_pk_time - ChatRoomManager.getServerCurrentTime() == 10L) {
                        ImageLoader.loadSvga(
                            context,
                            anim_iv,
                            "pk_end_countdown_time_anim.svga",
                            1,
                            true,
                            object : MySVGACallback() {
                                override fun onComplete() {
                                    anim_iv.visibility = View.VISIBLE
                                }

                                override fun onFinished() { // 播放结束
                                    anim_iv.visibility = View.GONE
                                }
                            })
                    }
                    //刷新显示剩余时间
                    game_status_tv.text =
                        (end_pk_time - ChatRoomManager.getServerCurrentTime()).let {
                            (TimeUtils.date2String(Date(it * 1000), "mm:ss")).toString()
                        }
                }
            }
        }
    }

    open fun onPkEnd() {
    }

    /**
     * 提交发起pk请求
     */
    private fun startRoomPK2(time_long: String) {
        // Success does nothing and ignores the returned value; only errors surface, as a toast.
        NetService.getInstance(context)
            .startRoomPK(ChatRoomManager.getRoomId(), time_long, object : Callback<Any>() {
                override fun onSuccess(nextPage: Int, bean: Any, code: Int) {
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean = isLive

            })
    }

    /**
     * 提交关闭pk请求
     */
    fun closeRoomPK(goOnAfterPK: Boolean = false) {
        // A stored PK that is not closed is closed on the server by its pk_id; with no pkInfo, or
        // with a PK already closed, the view just hides and no request is sent.
        if (pkInfo != null && pkInfo!!.pk_status != ROOM_PK_STATUS_CLOSED) {
            NetService.getInstance(context)
                .closeRoomPK(ChatRoomManager.getRoomId(), pkInfo!!.pk_id, object : Callback<Any>() {
                    override fun onSuccess(nextPage: Int, bean: Any, code: Int) {
                        // From the continue button goOnAfterPK is true, so the view stays visible
                        // with no toast and isGoOn becomes true; a plain close hides the view and
                        // leaves isGoOn false.
                        if (!goOnAfterPK) {
                            ToastUtils.showShort("已关闭PK模式")
                            visibility = View.GONE
                        }
                        isGoOn = goOnAfterPK
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                    }

                    override fun isAlive(): Boolean = isLive

                })
        } else {
            visibility = View.GONE
        }
    }

    /**
     * 显示pk
     */
    fun showViewByRoleAndStatus(pk_data: PKDetailBean) {
        // The bean is stored by reference, so later refreshPkGiftProgress calls write into this
        // same object.
        isGoOn = false
        pkInfo = pk_data
        // Running shows live progress and the countdown label. Punishment adds result badges and
        // the label 惩罚时间. Closed hides the view. Anything else, such as 0, resets to an empty idle
        // panel showing the title image.
        when (pk_data.pk_status) {
            ROOM_PK_STATUS_RUNNING -> { // PK 开始
                visibility = View.VISIBLE
                showPKProgress()

                val a_devote = pk_data.a_devote
                val b_devote = pk_data.b_devote

                showPKTopThreeUsers(a_devote, b_devote)
                showPKResult(false)
                game_status_tv.isVisible = true
                title_iv.isVisible = false
                showBottomButtons()
            }
            ROOM_PK_STATUS_PUNISHMENT -> { // 投票时间
                visibility = View.VISIBLE
                showPKProgress()
                showPKResult(true)

                val a_devote = pk_data.a_devote
                val b_devote = pk_data.b_devote
                //显示头像
                showPKTopThreeUsers(a_devote, b_devote)
                // Set here and again by showBottomButtons, which hides both buttons for users who
                // are neither room host nor first-mic host.
                go_on_tv.isVisible = true
                go_on_tv.text = "继续"
                game_status_tv.visibility = View.VISIBLE
                game_status_tv.text = "惩罚时间"
                title_iv.isVisible = false
                //设置按钮
                showBottomButtons()
            }
            ROOM_PK_STATUS_CLOSED -> {
                // clear nulls pkInfo, so the following showBottomButtons returns at its first
                // check.
                clear()
                showBottomButtons()
            }
            else -> {
                visibility = View.VISIBLE
                pk_progress.reset()
                showPKTopThreeUsers(emptyList(), emptyList())
                showPKResult(false)
                showBottomButtons()
                game_status_tv.isVisible = false
                title_iv.isVisible = true
            }
        }
    }

    /**
     * pk开始倒计时后展示UI
     */
    fun startPkForUi(pk_data: PKDetailBean, anim_iv: SVGAImageView) {
        // Stored before playback. The finish callback renders whatever pkInfo holds at that
        // moment, and renders nothing if clear ran during the animation.
        pkInfo = pk_data

        ImageLoader.loadSvga(
            context,
            anim_iv,
            "pk_start_countdown_time_anim.svga",
            1, true,
            object : MySVGACallback() {
                override fun onComplete() {
                    anim_iv.visibility = View.VISIBLE
                }

                override fun onFinished() { // 播放结束
                    anim_iv.visibility = View.GONE
                    showViewByRoleAndStatus(pkInfo ?: return)
                }
            })

    }


    /**
     * 清空状态
     */
    fun clear() {
        // Hiding goes through the overridden setVisibility, so it also disables the fans group.
        visibility = View.GONE
        pkInfo = null
    }

    /**
     * 判断具体位置显示按钮
     */
    fun showBottomButtons() {
        if (pkInfo == null) {
            return
        }
        // Only the room host or the first-mic host gets buttons; for everyone else both buttons
        // are hidden whatever the status.
        if (!ChatRoomManager.isRoomHost() && !ChatRoomManager.isFirstMicHost()) {
            go_on_tv.isVisible = false
            close_pk_tv.isVisible = false
            return
        }
        //宿主
        when (pkInfo?.pk_status) {
            ROOM_PK_STATUS_RUNNING -> { //PK中时
                go_on_tv.isVisible = false
                close_pk_tv.isVisible = false
            }
            ROOM_PK_STATUS_PUNISHMENT -> { //PK惩罚阶段
                go_on_tv.isVisible = true
                go_on_tv.text = "继续"
                close_pk_tv.isVisible = true
            }
            else -> { //PK关闭时
                // Any status other than running or punishment, including 0, lands here and offers
                // 开始PK.
                close_pk_tv.isVisible = false
                go_on_tv.text = "开始PK"
                go_on_tv.isVisible = true
            }
        }
    }

    /**
     * 刷新pk中的礼物信息
     */
    fun refreshPkGiftProgress(pk_data: PKDetailBean) {
        // Only updates a PK already stored; a call before any state arrives, or after clear, is
        // ignored. Status and the other fields of pk_data are not copied.
        pkInfo?.let {
            it.a_value = pk_data.a_value
            it.b_value = pk_data.b_value
            it.a_devote = pk_data.a_devote
            it.b_devote = pk_data.b_devote
            showPKProgress()
            showPKTopThreeUsers(it.a_devote, it.b_devote)
        }
    }

    /**
     * 获取当前pk信息，没有时返回空的pk信息
     */
    fun getPkInfoData() = pkInfo ?: PKDetailBean()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isLive = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isLive = true
    }

    /**
     * Every visibility change, including those from clear and closeRoomPK, re-syncs the fans group
     * after super runs: it is enabled only when this view is VISIBLE and disabled for both GONE
     * and INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        ChatRoomManager.setFansGroupEnabled(this.visibility==VISIBLE)
    }
}
