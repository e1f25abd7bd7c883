/*
 * Binds XYRewardGiftInfo items to item_cj_gift rows with an icon, the name and an x-prefixed
 * count, in the same way as CatchStarRewardGiftAdapter.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class CjRewardGiftAdapter : BaseQuickAdapter<XYRewardGiftInfo, BaseViewHolder>(R.layout.item_cj_gift) {
    override fun convert(helper: BaseViewHolder, item: XYRewardGiftInfo) {
        ImageLoader.loadImage(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.gift_iv))
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        // number 2 shows as "x2".
        helper.itemView.findViewById<TextView>(R.id.num_tv).text = "x${item.number}"
    }
}
