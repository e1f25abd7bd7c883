/*
 * Shows a bottom dialog that lists reward gifts in a wrapping, centred flexbox grid and lets the
 * user ask for another draw, either by tapping or in an auto-repeat mode. Every draw goes through
 * smashEgg, which asks NetService for a new reward list; on success smashEggSucceed announces
 * chosen items to the room and swaps the shown list through showRewardContent. The isResultShow
 * flag gates requests so only one is pending at a time, whether it comes from the button or the
 * auto loop. The isJobStop flag is shared by the auto and cancel buttons, the error path and the
 * loop.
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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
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
import com.renvania.base.util.UserManager
import com.renvania.room.R
import com.renvania.room.ChatRoomManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * The type and isShow values are passed unchanged to every draw request; bean holds the list on
 * screen and is replaced after each non-empty result.
 */
class CJAwardDialog(private val type: Int, var bean: ArrayList<XYRewardGiftInfo>, private val isShow: Int) : BaseBottomDialog() {
    private lateinit var parent: View
    private val adapter = CjRewardGiftAdapter()
    /**
     * Cleared when a request starts and set again only once a result or error arrives.
     */
    private var isResultShow = false
    private var isGetBigGift = false
    /**
     * Starts true so the loop idles until the user confirms auto mode.
     */
    private var isJobStop = true

    // Auto mode: while isJobStop is false, triggers smashEgg once per second
    private val autoJob by lazy {
        // The lazy delegate creates and launches the job on first access, which happens in
        // bindView.
        lifecycleScope.launch {
            // Ticks every second even when stopped; a tick that lands while a request is pending
            // is dropped by the gate in smashEgg, so real draws can come slower than once per
            // second.
            repeat(Int.MAX_VALUE) {
                if (!isJobStop) {
                    withContext(Dispatchers.Main) {
                        smashEgg(type, isShow)
                    }
                }
                delay(1000L)
            }
        }
    }

    override fun getLayoutRes(): Int {

        return R.layout.room_dialog_cj_award

    }

    override fun bindView(view: View) {

        // Reading autoJob here starts the loop, which stays idle while isJobStop is true.
        autoJob.start()

        parent = view

        val manager = FlexboxLayoutManager(context)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.CENTER
        manager.alignItems = AlignItems.CENTER
        view.findViewById<RecyclerView>(R.id.gv_gift).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.gv_gift).adapter = adapter
        view.findViewById<TextView>(R.id.sure_bt).setOnClickListener {
            smashEgg(type, isShow)
        }
        view.findViewById<TextView>(R.id.auto_bt).setOnClickListener {
            // Auto mode begins only when the confirm dialog calls onAutoClick, which also leaves
            // cancel as the only visible button.
            CJAutoSureDialog(requireContext(), "将会自动连续多次点亮神灯，确认继续吗确认继续吗").also {
                it.setOnAutoClickListener(object : CJAutoSureDialog.OnAutoClickListener {
                    override fun onAutoClick() {
                        isJobStop = false
                        parent.findViewById<TextView>(R.id.cancel_bt).isVisible = true
                        parent.findViewById<TextView>(R.id.sure_bt).isVisible = false
                        parent.findViewById<TextView>(R.id.auto_bt).isVisible = false
                    }
                })
            }.show()
        }
        view.findViewById<FrameLayout>(R.id.root_fl).setOnClickListener {
            dismiss2()
        }
        // Consumes clicks on the content so they don't reach root_fl
        view.findViewById<LinearLayout>(R.id.cl_content).setOnClickListener { }
        // Stops the loop, but a request already sent still completes and updates the grid.
        view.findViewById<TextView>(R.id.cancel_bt).setOnClickListener {
            isJobStop = true
            parent.findViewById<TextView>(R.id.cancel_bt).isVisible = false
            parent.findViewById<TextView>(R.id.sure_bt).isVisible = true
            parent.findViewById<TextView>(R.id.auto_bt).isVisible = true
        }
        view.findViewById<LinearLayout>(R.id.cl_content).isVisible = true
        // Also sets isResultShow, which is what allows the first draw.
        showRewardContent()

    }

    private fun showRewardContent() {
        isResultShow = true
        parent.findViewById<LinearLayout>(R.id.cl_content).isVisible = true
        adapter.setNewData(bean)
        parent.findViewById<RecyclerView>(R.id.gv_gift).layoutParams.also {
            // More than 9 gifts caps the grid at 380dp so it scrolls; for example 12 gifts give
            // 380dp, while 9 keep WRAP_CONTENT.
            it.height = if (bean.size > 9) SizeUtils.dp2px(380f) else ViewGroup.LayoutParams.WRAP_CONTENT
            parent.findViewById<RecyclerView>(R.id.gv_gift).layoutParams = it
        }

    }

    private fun smashEgg(type: Int, show: Int) {
        // Drops the call while an earlier request has not yet returned.
        if (!isResultShow) return
        isResultShow = false
        isGetBigGift = false

        // Throws if the dialog is no longer attached to a context.
        val netService = NetService.getInstance(context!!)
        netService.smashEgg(ChatRoomManager.getRoomId(), type, show, object : Callback<XYRewardListBean>() {
            override fun onSuccess(code: Int, bean: XYRewardListBean, requestCode: Int) {
                isGetBigGift = bean.big_status == 1
                val list = bean.list
                smashEggSucceed(type, show, list)
            }

            // Any error returns the dialog to manual mode and reopens the gate so the user can try
            // again.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
                isJobStop = true
                isResultShow = true
                parent.findViewById<TextView>(R.id.cancel_bt).isVisible = false
                parent.findViewById<TextView>(R.id.sure_bt).isVisible = true
                parent.findViewById<TextView>(R.id.auto_bt).isVisible = true
                // An error code of 1004 also opens the /app/pay route.
                if (code == 1004) {
                    ARouter.getInstance().build("/app/pay").navigation()
                }
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }


    private fun smashEggSucceed(
        type: Int,
        positionId: Int,
        list: ArrayList<XYRewardGiftInfo>
    ) {
        for (item in list) {
            // Only items flagged send == 1 are announced; the message needs a local user, and a
            // missing price becomes 0 in the gift bean.
            if (item.send == 1) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.WINNING_MSG,
                    "${UserManager.getLocalUser()!!.nickname} 点亮神灯获得 ${item.name}${item.price}${item.number}",
                    ChatRoomManager.getRoomId(),
                    MsgGiftBean(
                        0,
                        item.number,
                        "",
                        item.icon ?: "",
                        item.price?.toInt() ?: 0,
                        item.name
                    )
                )
            }
        }
        // An empty result reopens the gate but keeps the previous gifts on screen; a non-empty one
        // replaces bean, and showRewardContent reopens the gate.
        if (list.isEmpty()) {
            ToastUtils.showShort("")
            isResultShow = true
        } else {
            bean = list
            showRewardContent()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here ends the loop so no draw is requested after dismissal.
        autoJob.cancel()
    }


    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog!!.window
        val lp = dialogWindow!!.attributes
        lp.dimAmount = dimAmount
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A positive getHeight() is used as a fixed height, otherwise the window fills the screen;
        // either way it is full width and anchored to the bottom.
        if (getHeight() > 0) {
            lp.height = getHeight()
        } else {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
    }
}
