/*
 * Binds each FriendsBean row to its nickname, an "ID:" line built from user_id and a loaded
 * avatar, and shows or hides the remove button according to the removable flag.
 */
package com.renvania.voice.ui

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FriendsBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 关注、粉丝与黑名单的用户；removable 时每行可移出（黑名单）
 */
class FriendListAdapter(private val removable: Boolean) : BaseQuickAdapter<FriendsBean, BaseViewHolder>(R.layout.item_friend) {

    override fun convert(helper: BaseViewHolder, item: FriendsBean) {
        helper.getView<TextView>(R.id.nick_tv).text = item.nickname
        helper.getView<TextView>(R.id.signature_tv).text = "ID:${item.user_id}"
        ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
        // With removable true the button is visible; with false it is gone and takes no space in
        // the row.
        helper.setGone(R.id.remove_tv, removable)
        // Registering remove_tv sends its taps to the adapter's child-click listener rather than
        // the row click listener.
        helper.addOnClickListener(R.id.remove_tv)
    }
}
