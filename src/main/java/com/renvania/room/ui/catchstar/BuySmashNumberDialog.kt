/*
 * Confirms a purchase of smash attempts priced from an EggIndexBean. bindView fills the layout
 * with the unit price and a count derived from type, and the debounced buy button sends a smashEgg
 * request for the current room. On success, winning items flagged for sending are announced as
 * room messages, then the dialog closes and hands the results to CJAwardDialog. On error, the
 * message is shown as a toast.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.alibaba.android.arouter.launcher.ARouter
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
 * type selects how many smashes are bought, and isShow is passed on both to the request and to the
 * award dialog.
 */
class BuySmashNumberDialog(private val bean: EggIndexBean, private val type: Int, private val isShow: Int) :
    BaseDialogFragment() {

    private val titles = mutableListOf("", "", "")


    override fun getLayoutRes(): Int {
        return R.layout.dialog_buy_smash_number
    }

    override fun bindView(v: View) {
        // Types 0, 1 and 2 map to 1, 10 and 100 smashes; any other type gives 0, which also makes
        // the displayed total 0.
        val num = when (type) {
            0 -> 1
            1 -> 10
            2 -> 100
            else -> 0
        }
        // Indexed by CJDialog.getCurrentLevel() - 1, so the level must be 1 to 3 to stay within
        // the three entries of titles.
        v.findViewById<TextView>(R.id.title_tv).text = titles[(CJDialog.getCurrentLevel() - 1)]
        v.findViewById<MicSeatView>(R.id.iv_gift_seat).showFrame(bean.dress)
        v.findViewById<TextView>(R.id.price_tv).text = bean.price.toString()
        v.findViewById<TextView>(R.id.num_tv).text = "$num"
        v.findViewById<TextView>(R.id.smash_num_tv).text = "$num"
        // The total is unit price times count; for example, price 20 with type 1 shows 200.
        v.findViewById<TextView>(R.id.total_diamond_tv).text = "${bean.price * num}"
        // Debouncing makes a quick double tap send only one smash request.
        ClickUtils.applySingleDebouncing(v.findViewById<LinearLayout>(R.id.buy_ll)) { onBuyClick(it) }
    }

    private fun onBuyClick(v: View) {
        smashEgg2(isShow)
    }

    //砸蛋
    private fun smashEgg2(isShow: Int) {
        // context!! requires the dialog to still be attached when the buy click fires.
        NetService.getInstance(context!!)
            .smashEgg(
                ChatRoomManager.getRoomId(),
                type,
                isShow,
                object : Callback<XYRewardListBean>() {
                    override fun onSuccess(code: Int, data: XYRewardListBean, page: Int) {
                        smashEggSucceed(type, isShow, data.list)
                    }

                    override fun isAlive(): Boolean {
                        return this@BuySmashNumberDialog.isDialogAlive()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                        // Besides the toast, error code 1004 also opens the /app/pay route.
                        if (code == 1004) {
                            ARouter.getInstance().build("/app/pay")
                                .navigation()
                        }
                    }

                })
    }


    private fun smashEggSucceed(type: Int, isShow: Int, list: ArrayList<XYRewardGiftInfo>) {
        for (item in list) {
            // Only items with send == 1 are announced; the message text joins nickname, item name,
            // price and number with no separators, and a missing icon or price falls back to an
            // empty string or 0.
            if (item.send == 1) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.WINNING_MSG,
                    "${UserManager.getLocalUser()!!.nickname}" + "${item.name}" + "${item.price}" + "${item.number}",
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

        // An empty result shows a toast and leaves this dialog open for another purchase;
        // otherwise it dismisses first and then shows the award dialog using the isShow field,
        // which equals the parameter because smashEgg2 is called with that field.
        if (list.isEmpty()) {
            ToastUtils.showShort("")
        } else {
            dismiss()
            activity?.let { act ->
                CJAwardDialog(type, list, this.isShow).show(act.supportFragmentManager)
            }
        }
    }

}
