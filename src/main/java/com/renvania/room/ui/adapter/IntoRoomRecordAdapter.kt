/*
 * Binds room entry records with avatar, nickname and entry time. The adapter is created without
 * initial data.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.IntoRoomListBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 进房记录：谁在什么时候进了房间
 */
class IntoRoomRecordAdapter :
    BaseQuickAdapter<IntoRoomListBean.ListBean, BaseViewHolder>(R.layout.item_into_room_record) {

    override fun convert(helper: BaseViewHolder, item: IntoRoomListBean.ListBean) {
        ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
        helper.getView<TextView>(R.id.nick_tv).text = item.nickname
        // time is in seconds and is scaled to milliseconds, so 1700000000 becomes 1700000000000.
        // It is formatted with the library's default pattern.
        helper.getView<TextView>(R.id.time_tv).text = TimeUtils.millis2String(item.time * 1000)
    }
}
