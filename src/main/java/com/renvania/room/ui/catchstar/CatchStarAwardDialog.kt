/*
 * Shows the rewards from a star-catching draw in a bottom dialog and lets the user draw again,
 * either once per tap or repeatedly in an auto mode. bindView wires the buttons and shows the
 * first reward list. smashEgg sends a request through NetService, and its success path calls
 * smashEggSucceed, which announces flagged gifts to the room and redraws the list through
 * showRewardContent. The button handlers, the network callbacks and the coroutine loop in autoJob
 * all share the flags canSmash, isJobStop and isGetBigGift, and the loop checks them every second.
 * Dismissing the dialog cancels that loop.
 */
package com.renvania.room.ui.catchstar

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.bean.XYRewardListBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type is passed unchanged to each request and to smashEggSucceed, and isShow is sent as the count
 * of every draw, manual or automatic.
 */
class CatchStarAwardDialog(
    private val type: Int,
    var bean: ArrayList<XYRewardGiftInfo>,
    private val isShow : Int) : BaseBottomDialog() {
    /**
     * Root view kept from bindView so that showRewardContent and the network callbacks can find
     * child views later; it must be set before either of them runs.
     */
    private lateinit var parent: View
    /**
     * Cleared while a request is in flight so that neither taps nor the auto loop can start an
     * overlapping draw; showRewardContent, an empty result or an error sets it again.
     */
    private var canSmash = false
    private val adapter = CatchStarRewardGiftAdapter()
    /**
     * Set from big_status of the latest result; while it is true, the auto loop skips its turns.
     */
    private var isGetBigGift = false
    /**
     * Starts true, so the loop stays idle until the user confirms auto mode.
     */
    private var isJobStop = true

    // Smashes once a second while auto mode is on and no big gift has been won
    private val autoJob by lazy {
        // launch starts the coroutine as soon as the lazy value is first read, and the coroutine
        // lives in lifecycleScope until onDismiss cancels it or the scope ends.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                if (isJobStop || isGetBigGift) {

                } else {
                    withContext(Dispatchers.Main) {
                        smashEgg(isShow)
                    }
                }
                // The delay runs on every turn, idle or not, so the flags are checked about once a
                // second; while a draw is still in flight, smashEgg returns early because canSmash
                // is false.
                delay(1000)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_catch_star_award
    }

    override fun bindView(view: View) {
        // The first read of autoJob here creates and launches the loop; it draws nothing yet
        // because isJobStop is true.
        autoJob.start()
        parent = view
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.CENTER
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        view.findViewById<RecyclerView>(R.id.gv_gift).layoutManager = flexboxLayoutManager
        view.findViewById<RecyclerView>(R.id.gv_gift).adapter = adapter
        view.findViewById<TextView>(R.id.sure_bt).setOnClickListener {
            smashEgg(isShow)
        }
        view.findViewById<TextView>(R.id.auto_bt).setOnClickListener {
            val autoSureDialog = CatchStarAutoSureDialog(requireContext(), "将会自动连续多次捉星星，确认继续吗")
            autoSureDialog.setOnAutoClickListener(object : CatchStarAutoSureDialog.OnAutoClickListener {
                override fun onAutoClick() {
                    // Clearing isGetBigGift as well lets a new auto run start after an earlier run
                    // stopped on a big gift.
                    isJobStop = false
                    isGetBigGift = false
                    view.findViewById<TextView>(R.id.cancel_bt).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.sure_bt).visibility = View.GONE
                    view.findViewById<TextView>(R.id.auto_bt).visibility = View.GONE
                }
            })
            autoSureDialog.show()
        }
        view.findViewById<TextView>(R.id.cancel_bt).setOnClickListener {
            // Auto mode stops at the loop's next turn; a request that was already sent still
            // completes and redraws the list.
            isJobStop = true
            view.findViewById<TextView>(R.id.cancel_bt).visibility = View.GONE
            view.findViewById<TextView>(R.id.sure_bt).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.auto_bt).visibility = View.VISIBLE
        }
        view.findViewById<FrameLayout>(R.id.root_fl).setOnClickListener { dismiss() }
        // Consumes clicks so they do not reach root_fl and dismiss the dialog
        view.findViewById<LinearLayout>(R.id.cl_content).setOnClickListener { }
        view.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE
        // Shows the list passed to the constructor and enables the first draw.
        showRewardContent()
    }

    private fun showRewardContent() {
        canSmash = true
        parent.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE
        adapter.setNewData(bean)
        parent.findViewById<RecyclerView>(R.id.gv_gift).apply gv@{
            layoutParams = layoutParams.apply lp@{
                // More than nine items get a fixed height of 380dp, so 12 gifts scroll inside the
                // list while 9 or fewer size to their content.
                height = if (bean.size > 9) {
                    SizeUtils.dp2px(380f)
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        parent.findViewById<LinearLayout>(R.id.cl_content).apply {
            // The background is chosen by item count: 3 or fewer items use the low image, 5 items
            // use the middle one, and 7 or more use the high one.
            val backgroundResource = if (bean.size <= 3) {
                R.drawable.room_icon_catch_star_award_low_bg
            } else if (bean.size in 4..6) {
                R.drawable.room_icon_catch_star_award_middle_bg
            } else {
                R.drawable.room_icon_catch_star_award_high_bg
            }
            setBackgroundResource(backgroundResource)
        }
    }

    private fun smashEgg(count: Int) {
        if (!canSmash) {
            return
        }
        canSmash = false
        isGetBigGift = false
        // The request targets the current room, and the callback's isAlive reports the dialog's
        // isLive flag.
        NetService.getInstance(context!!).smashMiddleEgg(ChatRoomManager.getRoomId(),
            type,
            count,
            object : Callback<XYRewardListBean>() {
                override fun onSuccess(code: Int, data: XYRewardListBean, msg: Int) {
                    // A result flagged as a big gift stops the auto loop from drawing, but the
                    // buttons are left as they are.
                    isGetBigGift = data.big_status == 1
                    smashEggSucceed(type, count, data.list)
                }

                // Any error ends auto mode, re-enables drawing and restores the manual buttons.
                override fun onError(message: String, t: Throwable, code: Int) {
                    com.blankj.utilcode.util.ToastUtils.showShort(message)
                    isJobStop = true
                    canSmash = true
                    parent.findViewById<TextView>(R.id.cancel_bt).visibility = View.GONE
                    parent.findViewById<TextView>(R.id.sure_bt).visibility = View.VISIBLE
                    parent.findViewById<TextView>(R.id.auto_bt).visibility = View.VISIBLE
                    // An error code of 1004 also opens the ARouter route built below.
                    if (code == 1004) {
                        ARouter.getInstance()
                            .build("/app/pay")
                            .navigation()
                    }
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })

    }

    private fun smashEggSucceed(
        rewardType: Int,
        count: Int,
        list: ArrayList<XYRewardGiftInfo>,
    ) {
        // Each gift whose send is 1 is announced to the room as a BIG_WINNING_MSG. Its text joins
        // the local user's nickname with the gift's name, price and number, and its price is
        // truncated to Int for MsgGiftBean, or set to 0 when absent.
        list.forEach { rewardGiftInfo ->
            if (rewardGiftInfo.send == 1) {
                ChatRoomManager.sendMsgToUser(MsgType.BIG_WINNING_MSG,
                    UserManager.getLocalUser()!!.nickname + "" + rewardGiftInfo.name + "" + rewardGiftInfo.price + "" + rewardGiftInfo.number,
                    ChatRoomManager.getRoomId(),
                    MsgGiftBean(0,
                        rewardGiftInfo.number,
                        "",
                        rewardGiftInfo.icon ?: "",
                        rewardGiftInfo.price?.toInt() ?: 0,
                        rewardGiftInfo.name))
            }
        }
        // An empty result keeps the previous list on screen and only re-enables drawing.
        if (list.isEmpty()) {
            ToastHelper.showToast(context!!, "")
            canSmash = true
        } else {
            // A non-empty result replaces bean, and showRewardContent then re-enables drawing and
            // resizes and re-skins the list.
            bean = list
            showRewardContent()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels the loop so that no draw is attempted after the dialog closes.
        autoJob.cancel()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val params = window!!.attributes
        // The window spans the full width and is anchored to the bottom; its height comes from
        // getHeight() when that is positive and otherwise fills the screen.
        params.dimAmount = dimAmount
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        if (getHeight() > 0) {
            params.height = getHeight()
        } else {
            params.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }
}
