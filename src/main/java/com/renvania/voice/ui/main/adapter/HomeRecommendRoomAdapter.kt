/*
 * Fills recommended-room cards. convert passes each item to bindRecommendRoom, which sets the name
 * and picks a GIF or round-image loader for the icon from its file suffix. It sets the level of
 * the label view and makes the whole card join the room through ChatRoomManager. A failed join
 * shows its message through ToastHelper.
 */
package com.renvania.voice.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_home_recommend_room.view.*

class HomeRecommendRoomAdapter : BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_home_recommend_room) {

    override fun convert(holder: BaseViewHolder, item: ChatListBean) {
        bindRecommendRoom(holder, item)
    }

    protected fun bindRecommendRoom(helper: BaseViewHolder, item: ChatListBean) {
        helper.itemView.chat_name.text = item.chat_room_name
        // GIF icons go through a separate loader
        if (item.chat_room_icon.endsWith("gif") ||item.chat_room_icon.endsWith("GIF")){
            // Both loaders get the same 15f argument, so only the loader differs between the two
            // branches.
            ImageLoader.loadGif(helper.itemView.context, item.chat_room_icon, helper.getView(R.id.chat_icon), 15f)
        }else{
            ImageLoader.loadRoundImage(helper.itemView.context, item.chat_room_icon, helper.getView(R.id.chat_icon), 15f)
        }
        helper.itemView.tv_label.setLevel(item.label)
        // Rebinding the listener on each bind keeps chat_room_id and the toast context tied to the
        // current row.
        helper.itemView.setOnClickListener {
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
