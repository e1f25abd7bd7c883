/*
 * Fills hot-room cards from the list passed to the constructor. convert delegates to bindRoom,
 * which works inside with(itemView) so the synthetic view names resolve against that row. It shows
 * the name, icon, label text and an animated online marker. Tapping the card asks ChatRoomManager
 * to join by chat_room_id, and an error goes to ToastHelper.
 */
package com.renvania.voice.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.RoomLabelUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_home_hot_room.view.*

class HomeNewHotRoomAdapter(data: ArrayList<ChatListBean>) :BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_home_hot_room,data) {

    override fun convert(helper: BaseViewHolder, item: ChatListBean) {
        bindRoom(helper, item)
    }

    protected fun bindRoom(helper: BaseViewHolder, item: ChatListBean) {
        with(helper.itemView) {
            nick_tv.text = item.chat_room_name
            // The view named online_num shows the item's contribute value.
            online_num.text = item.contribute
            ImageLoader.loadRoundImage(
                helper.itemView.context,
                item.chat_room_icon,
                chat_icon
            )
            // toString turns whatever getRoomLabelStr returns into the text the label shows.
            label_tv.text = RoomLabelUtil.getRoomLabelStr(item.label).toString()
            ImageLoader.loadGif(helper.itemView.context, R.drawable.base_icon_room_online_violet,iv_room_gif)
            // The click is set on the whole card and rebound on each bind, so it always joins the
            // room of the current item.
            this.setOnClickListener {
                ChatRoomManager.joinChatWithPassword(
                    helper.itemView.context,
                    item.chat_room_id,
                    item.chat_room_icon,
                    object : RoomJoinCallback {
                        override fun onError(msg: String) {
                            ToastHelper.showToast(helper.itemView.context, msg)
                        }

                        override fun onSuccess() {
                        }
                    })
            }

        }
    }
}
