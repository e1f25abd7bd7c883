/*
 * Binds each MedalBean in the given list to one item_user_card_medal row, putting the icon into
 * medal_iv through ImageLoader.loadIcon and the name into medal_name_tv.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.MedalBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 用户资料里的勋章：图标与名称
 */
class UserCardMedalAdapter(data: List<MedalBean>) :
    BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.item_user_card_medal, data) {
    override fun convert(helper: BaseViewHolder, item: MedalBean) {
        // Views are looked up on itemView at every bind rather than cached, so one row layout
        // serves any recycled holder.
        ImageLoader.loadIcon(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.medal_iv))
        helper.itemView.findViewById<TextView>(R.id.medal_name_tv).text = item.name
    }
}
