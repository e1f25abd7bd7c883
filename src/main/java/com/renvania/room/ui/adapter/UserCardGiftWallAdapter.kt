/*
 * Binds the gift wall rows of a user card: the gift icon, its name and the received count.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 用户资料里的礼物墙：礼物图标、名称与收到的个数
 */
class UserCardGiftWallAdapter(data: List<GiftWallBean.ListBean>) :
    BaseQuickAdapter<GiftWallBean.ListBean, BaseViewHolder>(R.layout.item_user_card_gift_wall, data) {
    override fun convert(helper: BaseViewHolder, item: GiftWallBean.ListBean) {
        ImageLoader.loadIcon(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.gift_iv))
        helper.itemView.findViewById<TextView>(R.id.gift_name_tv).text = item.name
        // The count gets an x prefix, so 12 shows as x12.
        helper.itemView.findViewById<TextView>(R.id.gift_number_tv).text = "x" + item.number
    }
}
