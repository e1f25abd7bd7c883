/*
 * Shows HandbooksBean.ListBean gifts in item_gift_handbooks rows, starting with no data; convert
 * passes each row to bindGift to set icon, name and count.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.HandbooksBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class GiftHandbooksAdapter : BaseQuickAdapter<HandbooksBean.ListBean, BaseViewHolder>(R.layout.item_gift_handbooks) {

    override fun convert(helper: BaseViewHolder, item: HandbooksBean.ListBean) {
        bindGift(helper,item)
    }

    protected fun bindGift(holder: BaseViewHolder,item: HandbooksBean.ListBean){
        ImageLoader.loadImage(holder.itemView.context, item.icon, holder.itemView.findViewById<ImageView>(R.id.gift_iv))
        // Appending an empty string makes the text non-null; a null name appears as the word null.
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = item.name+""
        // A number of 3 is shown as x3.
        holder.itemView.findViewById<TextView>(R.id.num_tv).text = "x${item.number}"

    }

}
