/*
 * Binds each ChatListBean to an item_home_all_room row and lets a tap try to join that room.
 * bindRoom fills in the name, contribute figure, cover, label and room number, then sets a click
 * listener that calls enterRoom. enterRoom asks ChatRoomManager to join with the room id and icon,
 * and only the error path acts, showing the message as a toast.
 */
package com.renvania.voice.ui.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.AllRoomLableView
import com.renvania.base.widget.DCBTextView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_home_all_room.view.*

class NewPartyRoomListAdapter :
    BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_home_all_room) {

    override fun convert(holder: BaseViewHolder, bean: ChatListBean) {
        bindRoom(holder, bean)
    }

    private fun bindRoom(helper: BaseViewHolder, bean: ChatListBean) {

        helper.itemView.findViewById<TextView>(R.id.chat_name).text = bean.chat_room_name
        helper.itemView.findViewById<DCBTextView>(R.id.online_num).text = bean.contribute
        // gif 封面按动图加载
        if (bean.chat_room_icon.contains("gif") || bean.chat_room_icon.contains("GIF")) {
            ImageLoader.loadGif(
                helper.itemView.context,
                bean.chat_room_icon,
                helper.getView(R.id.chat_icon), 10f
            )
        } else {
            ImageLoader.loadRoundImage(
                helper.itemView.context,
                bean.chat_room_icon,
                helper.getView(R.id.chat_icon), 10f
            )
        }
        helper.itemView.findViewById<AllRoomLableView>(R.id.tv_label).setLevel(bean.label)

        // This is a string comparison, so only exactly "0" falls back to the plain room id. The
        // second showId argument tells which kind of number is shown.
        if (bean.room_good_number != "0") {
            helper.itemView.room_id_tv.showId(bean.room_good_number.toString(), true)
        } else {
            helper.itemView.room_id_tv.showId(bean.chat_room_id.toString(), false)
        }
        // The listener is replaced on every bind, so a recycled row always enters the room of the
        // bean bound last.
        helper.itemView.setOnClickListener { enterRoom(helper, bean, it) }
    }

    private fun enterRoom(helper: BaseViewHolder, bean: ChatListBean, view: View) {
        val context = helper.itemView.context
        ChatRoomManager.joinChatWithPassword(
            context,
            bean.chat_room_id,
            bean.chat_room_icon,
            object : RoomJoinCallback {
                override fun onSuccess() {

                }

                override fun onError(msg: String) {
                    ToastHelper.showToast(context, msg)
                }

            })
    }
}
