/*
 * Binds a room user row with avatar, nickname, display id and a role or mic label. It is open so
 * other lists can reuse it.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 房间管理里的用户：头像、昵称、ID，身份（房主、管理）或所在麦位
 */
open class ChatManageUserAdapter(data: ArrayList<UserInfo>) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.room_item_manage_user, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView(R.id.face_iv), R.drawable.common_avter_placeholder)
        helper.getView<TextView>(R.id.nick_tv).text = item.nickname
        // A nonzero good_number replaces user_id: 8888 gives ID:8888, while 0 falls back to
        // user_id.
        helper.getView<TextView>(R.id.id_tv).text = "ID:${if (item.good_number != 0) item.good_number else item.user_id}"
        // Role takes precedence over mic, so a manager on mic 3 shows 管理. When nothing matches,
        // the label is empty.
        helper.getView<TextView>(R.id.role_tv).text = when {
            item.user_role == 2 -> "房主"
            item.user_role == 1 -> "管理"
            item.type > 0 -> "${item.type}号麦"
            else -> ""
        }
    }
}
