/*
 * Shows one noble gift item with its icon, name and day count, and offers two actions. Send opens
 * MyFollowDialog so a followed user can be picked. Use asks for confirmation and then calls
 * sendNoble with the current user's uid and this item's rank. Both paths call operateSucceed and
 * close this sheet only after the server reports success.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.voice.R

class MyDressGiftDialog(private val data: GiftBean.DataBean ,private val operateSucceed:()->Unit) : BaseBottomDialog() {


    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_dress_gift
    }

    override fun bindView(v: View) {
        ImageLoader.loadImage(requireContext(),data.icon,v.findViewById<ImageView>(R.id.gift_iv))

        v.findViewById<TextView>(R.id.popup_name).text = "「贵族/${data.name}」"
        v.findViewById<TextView>(R.id.popup_time).text = "${data.getTimes()}天"

        v.findViewById<TextView>(R.id.send_tv).setOnClickListener {
            // The child dialog's success callback runs operateSucceed before closing this sheet,
            // so the caller is told before the parent goes away.
            MyFollowDialog(data){
                operateSucceed()
                dismiss()
            }.show(childFragmentManager)
        }
        v.findViewById<TextView>(R.id.use_tv).setOnClickListener {
            CommonDialog(requireContext())
                .setPositiveButton("确认") { sendNoble(UserManager.uid.toString()) }
                .setNegativeButton("取消") { _ -> }
                .setMessage("确认使用「贵族/${data.name}」吗？")
                .show()
        }
    }

    /**
     * Sends the item's rank as a string for the given user. On success it shows a toast, closes
     * the sheet and then calls operateSucceed. On error only the message is shown and the sheet
     * stays open for another try. isAlive passes this dialog's isLive flag to the callback.
     */
    private fun sendNoble(userId:String) {
        NetService.getInstance(requireContext()).sendNoble(userId, data.rank.toString(), object : Callback<BaseBean>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(code: Int, bean: BaseBean, index: Int) {
                ToastUtils.showShort("使用成功")
                dismiss()
                operateSucceed()
            }

            override fun onError(msg: String, e: Throwable, index: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }


}
