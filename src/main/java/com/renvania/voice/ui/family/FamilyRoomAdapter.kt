/*
 * Shows family rooms with their icon, name and online count. Tapping a row joins that room through
 * ChatRoomManager and toasts any join error.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

/**
 * 家族成员开的房间，点一行进入该房间
 */
class FamilyRoomAdapter(private val context: Context?) :
    BaseQuickAdapter<FamilyCenterInfoBean.RoomInfoBean?, BaseViewHolder>(R.layout.item_family_room) {

    /**
     * Null entries are dropped before binding, so [a, null, b] shows two rows.
     */
    fun setRooms(rooms: List<FamilyCenterInfoBean.RoomInfoBean?>) = setNewData(rooms.filterNotNull())

    override fun convert(helper: BaseViewHolder, item: FamilyCenterInfoBean.RoomInfoBean?) {
        // The item type is nullable, so the check stays; a null item leaves the row as it was
        // bound before.
        val room = item ?: return
        ImageLoader.loadImage(helper.itemView.context, room.icon, helper.getView<ImageView>(R.id.iv_icon))
        helper.getView<TextView>(R.id.tv_name).text = room.name
        helper.getView<TextView>(R.id.tv_online).text = "${room.online}人在线"
        // The view's context is used here rather than the constructor's context, which may be
        // null.
        helper.itemView.setOnClickListener { view ->
            ChatRoomManager.joinChatWithPassword(view.context, room.room_id, room.icon, object : RoomJoinCallback {
                override fun onSuccess() {}

                override fun onError(msg: String) {
                    ToastHelper.show(view.context, msg)
                }
            })
        }
    }
}
