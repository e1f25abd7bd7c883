/*
 * Lists users who can be invited to a game, showing each user's avatar, nickname and ID. An invite
 * button appears only for a room manager or the host, as reported by ChatRoomManager. Taps on that
 * button go through the base class to the child-click listener set by the adapter's owner.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class GameInviteListAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_game_invite_list) {


    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadAvatar(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID ${item.user_id}"

        // Visibility is set in both branches on every bind, so recycled rows reflect the current
        // user's role.
        if (ChatRoomManager.isRoomManager() || ChatRoomManager.isRoomHost()){
            //房主或者管理员
            helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility  = View.VISIBLE
        }else{
            //其他人
            helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility  = View.GONE
        }

        helper.addOnClickListener(R.id.invite_tv)
    }


}
