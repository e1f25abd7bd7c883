/*
 * Lists users who applied to a game, showing each user's avatar, nickname and ID, plus agree and
 * refuse buttons. Those buttons appear only when ChatRoomManager reports the current user as a
 * room manager or the host. Taps on them are registered with the base class, which forwards them
 * to whatever child-click listener the adapter's owner sets, so the owner decides what agreeing or
 * refusing does.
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

class GameApplyListAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_game_apply_list) {


    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadAvatar(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID ${item.user_id}"

        // The role is read again on each bind. Both branches set visibility explicitly, so a
        // recycled row never keeps the buttons of a different state.
        if (ChatRoomManager.isRoomManager() || ChatRoomManager.isRoomHost()){
            //房主或者管理员
            helper.itemView.findViewById<TextView>(R.id.agree_tv).visibility  = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.VISIBLE
        }else{
            //其他人
            helper.itemView.findViewById<TextView>(R.id.agree_tv).visibility  = View.GONE
            helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.GONE
        }

        // The listeners are registered even when the buttons are GONE, but a GONE view cannot be
        // tapped. So only managers and the host can trigger them.
        helper.addOnClickListener(R.id.agree_tv,R.id.refuse_tv)
    }


}
