/*
 * Binds ChatListBean entries to item_playing_user rows, switching between a framed and a plain
 * card look, and joins the room with a password check on tap. bindUser first picks the look from
 * bean.frame, then fills in the icon, name, contribute figure, label and room number. enterRoom
 * passes the room id and icon to ChatRoomManager and shows any error through ToastUtils.
 */
package com.renvania.voice.ui.main.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_playing_user.view.*

class PlayingUserAdapter :
    BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_playing_user) {

    override fun convert(holder: BaseViewHolder, bean: ChatListBean) {
        bindUser(holder, bean)
    }


    private fun bindUser(helper: BaseViewHolder, bean: ChatListBean) {

        // A null or empty frame takes the plain branch. Both branches set bg_iv's image and
        // background and parent_cl's padding, so a recycled row that switches look does not keep
        // the other branch's values.
        if (!bean.frame.isNullOrEmpty()) {
            // A default ColorDrawable is transparent, which clears any white rounded background
            // left by an earlier plain bind before the frame image loads.
            helper.itemView.bg_iv.background = ColorDrawable()
            ImageLoader.loadImage(helper.itemView.context, bean.frame, helper.itemView.bg_iv)
            helper.itemView.parent_cl.setPadding(0, SizeUtils.dp2px(26.5F), 0, SizeUtils.dp2px(16.5F))
            helper.itemView.setPadding(0, 0, 0, 0)
        } else {
            // Resource 0 clears a frame image left from an earlier framed bind. The card then gets
            // a white 12dp-radius background and 12dp of top padding on root_fl.
            helper.itemView.bg_iv.setImageResource(0)
            helper.itemView.bg_iv.background =
                DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(12f).toFloat())
                    .setSolidColor(Color.parseColor("#ffffff")).build()
            helper.itemView.parent_cl.setPadding(0, SizeUtils.dp2px(16.5F), 0, SizeUtils.dp2px(16.5F))
            helper.itemView.root_fl.setPadding(0, SizeUtils.dp2px(12F), 0, 0)
        }
        ImageLoader.loadRoundImage(
            helper.itemView.context,
            bean.chat_room_icon,
            helper.itemView.iv_avter,
            15f
        )
        helper.itemView.tv_name.text = bean.chat_room_name
        helper.itemView.tv_hot.text = bean.contribute
        helper.itemView.room_label_tv.setLevel(bean.label)
        // As in the other room lists, this is a string comparison, so only exactly "0" shows the
        // plain chat_room_id.
        if (bean.room_good_number != "0") {
            helper.itemView.tv_id.showId(bean.room_good_number.toString(), true)
        } else {
            helper.itemView.tv_id.showId(bean.chat_room_id.toString(), false)
        }
        helper.itemView.setOnClickListener { enterRoom(helper, bean, it) }
    }


    private fun enterRoom(helper: BaseViewHolder, bean: ChatListBean, view: View) {
        val context = helper.itemView.context
        ChatRoomManager.joinChatWithPassword(
            context,
            bean.chat_room_id.toString(),
            bean.chat_room_icon,
            object : RoomJoinCallback {
                override fun onSuccess() {
                }

                override fun onError(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }
}
