/*
 * Shows hot rooms in a drawer list and starts joining a room when a row is tapped. convert fills
 * in each row's rounded icon, name, label and room number. It then attaches a click listener that
 * passes the room's id and icon to ChatRoomManager.joinChatWithPassword. Any error message comes
 * back through RoomJoinCallback and is shown as a short toast. The adapter is built without data,
 * so rows appear only after data is handed to the base class.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.LiangView
import com.renvania.base.widget.OnlineRoomLableView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class DrawerHotRoomAdapter :
    BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_drawer_hot_room) {


    override fun convert(helper: BaseViewHolder, item: ChatListBean) {
        ImageLoader.loadRoundImage(
            helper.itemView.context,
            item.chat_room_icon,
            helper.itemView.findViewById(R.id.pic_iv),
            15f
        )
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.chat_room_name
        helper.itemView.findViewById<OnlineRoomLableView>(R.id.room_label_tv).setLevel(item.label)
        // Any value other than the string "0" is shown with true. For example, 8888 is shown as
        // 8888 with true, while "0" makes the row show chat_room_id with false instead.
        if (item.room_good_number != "0"){
            helper.itemView.findViewById<LiangView>(R.id.room_id_tv).showId(item.room_good_number.toString(), true)
        }else{
            helper.itemView.findViewById<LiangView>(R.id.room_id_tv).showId(item.chat_room_id.toString(), false)
        }
        // The listener is set again on every bind, so a recycled row joins the room of its current
        // item and not the room of an earlier one.
        helper.itemView.setOnClickListener {
            joinRoom(helper, item, it)
        }
    }

    private fun joinRoom(helper: BaseViewHolder, item: ChatListBean, view: View) {
        var context = helper.itemView.context
        // The room id is passed as a string together with the room icon. Only the error path is
        // handled here, by toasting the message it carries.
        ChatRoomManager.joinChatWithPassword(context,item.chat_room_id.toString(),item.chat_room_icon,object : RoomJoinCallback {
            override fun onError(msg: String) {
                ToastUtils.showShort(msg)
            }

            override fun onSuccess() {

            }
        })
    }


}
