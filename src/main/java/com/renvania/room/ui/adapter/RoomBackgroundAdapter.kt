/*
 * Binds a grid of room backgrounds with a check mark on the selected one, and reports image taps
 * as child clicks.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RoomBackgroundBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 房间背景的宫格，选中的一张打勾
 */
class RoomBackgroundAdapter(data: List<RoomBackgroundBean.ListBean>) :
    BaseQuickAdapter<RoomBackgroundBean.ListBean, BaseViewHolder>(R.layout.item_room_background, data) {

    override fun convert(helper: BaseViewHolder, item: RoomBackgroundBean.ListBean) {
        ImageLoader.loadImage(helper.itemView.context, item.img_url, helper.getView<ImageView>(R.id.bg_iv), R.drawable.common_bg_room_default)
        // In this BaseViewHolder a true flag makes the view visible, so only the selected item
        // shows the check mark.
        helper.setGone(R.id.select_iv, item.isSelect)
        helper.addOnClickListener(R.id.bg_iv)
    }
}
