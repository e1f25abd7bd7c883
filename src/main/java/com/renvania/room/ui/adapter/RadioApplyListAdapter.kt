/*
 * Lists users applying for a mic, showing each user's avatar, nickname and ID, plus invite and
 * refuse buttons whose visibility depends on the current user's role in the room. The data is the
 * list passed to the constructor. Taps on both buttons go to the adapter's child click listener.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class RadioApplyListAdapter(data: ArrayList<UserInfo>) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_radio_apply_up_mic, data) {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadAvatar(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )

        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID：" + item.user_id
        // In room type 2, the buttons show only for the user whose ID equals firstMicHostId or for
        // the room host, so a manager who is neither sees no buttons. In any other room type, they
        // show for managers and hosts.
        if (ChatRoomManager.getRoomType() == 2) {
            if (ChatRoomManager.firstMicHostId != UserManager.AppConfigHolder.getUserId() && !ChatRoomManager.isRoomHost()) {
                //不是第一麦位并且不是房主 不显示
                helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.GONE
            } else {
                //第一麦位或者房主显示
                helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.VISIBLE
            }

        } else {
            if (ChatRoomManager.isRoomManager() || ChatRoomManager.isRoomHost()) {
                helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.invite_tv).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.GONE
            }
        }

        // Both buttons are registered on every bind. Each branch above sets visibility explicitly
        // because recycled rows keep their earlier state.
        helper.addOnClickListener(R.id.invite_tv)
        helper.addOnClickListener(R.id.refuse_tv)

    }
}
