/*
 * Shows a purchase confirmation for smashing the middle egg a chosen number of times, then submits
 * the smash and hands on the rewards. bindView works out the smash count from smashType and fills
 * in the price, count and total. The debounced buy button calls smashEgg with show as the index. A
 * successful reply goes to smashEggSucceed, which broadcasts flagged rewards to the room, closes
 * this dialog and opens CatchStarAwardDialog with the same type, list and show value.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.MicSeatView
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.bean.XYRewardListBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * These constructor values are fixed for the dialog's lifetime: eggIndex supplies the price and
 * frame, and smashType sets both the count shown and the request type.
 */
class BuyCatchNumberDialog(private val eggIndex: EggIndexBean,
                           private val smashType: Int,
                           private val show: Int) : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_buy_catch_number

    override fun bindView(v: View) {
        // Maps smashType 0, 1 and 2 to 1, 10 and 100 smashes; any other value leaves num at 0, so
        // the count and total both display 0.
        var num = 0
        when(smashType){
            0 -> {
                num = 1
            }
            1 -> {
                num = 10
            }
            2 -> {
                num = 100
            }
        }
        v.findViewById<MicSeatView>(R.id.iv_gift_seat).showFrame(eggIndex.dress)
        v.findViewById<TextView>(R.id.price_tv).text = "${eggIndex.price}"
        v.findViewById<TextView>(R.id.num_tv).text = "${num}"
        v.findViewById<TextView>(R.id.smash_num_tv).text = "${num}"
        // The total is unit price times count; for example, a price of 20 with smashType 1 shows
        // 200.
        v.findViewById<TextView>(R.id.total_diamond_tv).text = "${eggIndex.price * num}"

        // Single debouncing drops repeated taps, so one press sends one smash request.
        ClickUtils.applySingleDebouncing(v.findViewById<LinearLayout>(R.id.buy_ll)) {
            smashEgg(show)
        }
    }

    private fun smashEgg(index: Int) {
        // context!! throws if the dialog is no longer attached when the button fires.
        NetService.getInstance(context!!)
            .smashMiddleEgg(ChatRoomManager.getRoomId(), smashType, index, object : Callback<XYRewardListBean>() {
                override fun onSuccess(requestId: Int, o: XYRewardListBean, code: Int) {
                    smashEggSucceed(smashType, index, o.list)
                }

                override fun onError(msg: String, throwable: Throwable, requestId: Int) {
                    ToastUtils.showShort(msg)
                    // A request id of 1004 also opens the /app/pay route after the toast.
                    if (requestId == 1004) {
                        ARouter.getInstance().build("/app/pay").navigation()
                    }
                }

                // Results are delivered against isDialogAlive, so their handling depends on
                // whether the dialog is still shown.
                override fun isAlive(): Boolean {
                    return isDialogAlive()
                }
            })
    }

    private fun smashEggSucceed(type: Int, index: Int, list: ArrayList<XYRewardGiftInfo>) {
        for (gift in list) {
            // Only rewards with send equal to 1 are broadcast as a big-winning message. Its text
            // joins the nickname, name, price and number, and a null price becomes 0 in the gift
            // bean.
            if (gift.send == 1) {
                //需要广播
                ChatRoomManager.sendMsgToUser(
                    MsgType.BIG_WINNING_MSG,
                    "${UserManager.getLocalUser()!!.nickname}${gift.name}${gift.price}${gift.number}",
                    ChatRoomManager.getRoomId(),
                    MsgGiftBean(0,
                        gift.number,
                        "",
                        gift.icon ?: "",
                        if (gift.price == null) 0 else gift.price.toInt(),
                        gift.name)
                )
            }
        }
        // The broadcast loop sends nothing for an empty list, and the dialog then stays open with
        // a short toast instead of the award dialog.
        if (list.isEmpty()) {
            ToastUtils.showShort("")
            return
        }
        // Dismisses first, then shows the award dialog only if the host activity is still present.
        dismiss()
        activity?.let {
            CatchStarAwardDialog(type, list,show).show(it.supportFragmentManager)
        }
    }
}
