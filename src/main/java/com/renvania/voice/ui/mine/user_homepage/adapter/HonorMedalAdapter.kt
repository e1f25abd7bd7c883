/*
 * Lists MedalBean honor medals in item_honor_medal rows with a static icon, the name, and a badge
 * shown only when status is 1. A full bind runs convert and then bindHonorMedal. A bind with any
 * payload only updates the badge, in onBindViewHolder.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.MedalBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class HonorMedalAdapter : BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.item_honor_medal) {
    override fun convert(helper: BaseViewHolder, item: MedalBean) {
        bindHonorMedal(helper,item)
    }

    protected fun bindHonorMedal(helper: BaseViewHolder,item: MedalBean){
        // The icon is loaded as a static image here; the svga field is not played.
        ImageLoader.loadIcon(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.medal_iv))
        // Any status other than 1, such as 0 or 2, hides the badge.
        helper.itemView.findViewById<ImageView>(R.id.status_iv).visibility = if (item.status==1) View.VISIBLE else View.GONE
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.name
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payload contents are never read; their presence alone picks the partial path, which
        // reads status from data at this position.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            // Partial refresh: only the status badge is updated
            holder.itemView.findViewById<ImageView>(R.id.status_iv).visibility = if (data[position].status==1) View.VISIBLE else View.GONE
        }
    }

}
