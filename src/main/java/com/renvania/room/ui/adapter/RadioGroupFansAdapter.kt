/*
 * Binds each fan group privilege as an icon loaded from its address, plus a name label.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GroupFansIconBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/** 粉丝团一档的特权：图标与名称 */
class RadioGroupFansAdapter(data: ArrayList<GroupFansIconBean>) :
    BaseQuickAdapter<GroupFansIconBean, BaseViewHolder>(R.layout.item_radio_group_fans, data) {

    override fun convert(helper: BaseViewHolder, item: GroupFansIconBean) {
        // The icon is loaded without a placeholder argument.
        ImageLoader.loadImage(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.icon_iv))
        helper.setText(R.id.name_tv, item.name)
    }
}
