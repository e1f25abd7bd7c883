/*
 * Fills each row of a friend-message list: convert hands every item to bindFriend, which loads the
 * avatar, sets the message text and styles the text bubble by whether room_id is nonzero. Tapping
 * the avatar opens the user homepage route with user_id passed as a string. Tapping the text asks
 * ChatRoomManager to join the room only when room_id is nonzero, and a failed join shows its
 * message as a short toast.
 */
package com.renvania.voice.ui.main.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.MakeFriendBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

class HomeMakingFriendsAdapter :
    BaseQuickAdapter<MakeFriendBean, BaseViewHolder>(R.layout.item_home_making_friends_msg) {

    override fun convert(helper: BaseViewHolder, item: MakeFriendBean) {
        bindFriend(helper, item)
    }

    protected fun bindFriend(helper: BaseViewHolder, item: MakeFriendBean) {
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.content_tv).text=item.content
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other case's style. With room_id 5 the bubble is a filled 30dp-radius shape. With
        // room_id 0 it also gets a 0.5dp stroke and dark grey text.
        if (item.room_id!=0){
            helper.itemView.findViewById<TextView>(R.id.content_tv).background = DrawableCreator.Builder()
                .setSolidColor(
                    Color.parseColor(
                        "#BBFBFF"
                    )
                )
                .setCornersRadius(SizeUtils.dp2px(30f).toFloat()).build()
            helper.itemView.findViewById<TextView>(R.id.content_tv).setTextColor(Color.parseColor("#0C5C60"))
        }else{
            helper.itemView.findViewById<TextView>(R.id.content_tv).background = DrawableCreator.Builder()
                .setSolidColor(
                    Color.parseColor(
                        "#F0F2F3"
                    )
                )
                .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                .setStrokeColor(Color.parseColor("#EDE8FF"))
                .setCornersRadius(SizeUtils.dp2px(30f).toFloat()).build()
            helper.itemView.findViewById<TextView>(R.id.content_tv).setTextColor(Color.parseColor("#333333"))
        }
        // The listener is reassigned on every bind, so it captures the item now shown and not the
        // one a recycled view held before.
        helper.itemView.findViewById<ImageView>(R.id.face_iv).setOnClickListener { view ->
            ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", item.user_id.toString()).navigation()
        }
        // The listener is set for every row, but when room_id is 0 the tap does nothing.
        helper.itemView.findViewById<TextView>(R.id.content_tv).setOnClickListener {view ->
            if (item.room_id!=0){

                ChatRoomManager.joinChatWithPassword(
                    helper.itemView.context,
                    item.room_id.toString(),
                    item.room_icon,
                    object : RoomJoinCallback {
                        override fun onError(msg: String) {
                            ToastUtils.showShort(msg)
                        }

                        // Success needs no action here, so only a failed join gives feedback.
                        override fun onSuccess() {
                        }
                    })
            }

        }
    }
}
