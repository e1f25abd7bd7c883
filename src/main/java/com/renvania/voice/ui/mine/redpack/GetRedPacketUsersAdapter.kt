/*
 * Binds each red-packet recipient to an item_friend row: the nickname, the diamonds received
 * (shown in the signature slot) and the avatar.
 */
package com.renvania.voice.ui.mine.redpack

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GetRedPacketUsersBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 红包的领取者与领到的钻石
 */
class GetRedPacketUsersAdapter(data: List<GetRedPacketUsersBean>) :
    BaseQuickAdapter<GetRedPacketUsersBean, BaseViewHolder>(R.layout.item_friend, data.toMutableList()) {

    /**
     * toMutableList copies the given list, so later changes to the caller's list do not reach the
     * adapter.
     */
    override fun convert(helper: BaseViewHolder, item: GetRedPacketUsersBean) {
        helper.getView<TextView>(R.id.nick_tv).text = item.nickname
        // For example, diamonds 50 is shown as "50钻石".
        helper.getView<TextView>(R.id.signature_tv).text = "${item.diamonds}钻石"
        ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
    }
}
