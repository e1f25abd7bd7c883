/*
 * Lists MedalBean medals in item_my_medal rows from a list given at construction; convert hands
 * each row to bindMyMedal, which sets the medal image and the name.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.MedalBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class MyMedalAdapter(data: List<MedalBean>) : BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.item_my_medal, data) {
    override fun convert(helper: BaseViewHolder, item: MedalBean) {
        bindMyMedal(helper,item)
    }

    protected fun bindMyMedal(holder: BaseViewHolder,item: MedalBean){
        // A non-empty svga string is played with loadSvga; an empty one loads the static icon into
        // the same SVGAImageView instead.
        if (item.svga.isNotEmpty()){
            ImageLoader.loadSvga(holder.itemView.context, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv), item.svga)
        }else{
            ImageLoader.loadIcon(holder.itemView.context, item.icon, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv))
        }
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
    }
}
