/*
 * Lists MedalBean medals in item_home_page_medal rows, starting with no data. convert hands each
 * row to bindMedal, which picks between an animated and a static source for the medal view and
 * sets the name.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.MedalBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class HomePageMedalAdapter : BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.item_home_page_medal) {
    override fun convert(helper: BaseViewHolder, item: MedalBean) {
        bindMedal(helper,item)
    }

    protected fun bindMedal(holder: BaseViewHolder,item: MedalBean){
        // A non-empty svga string is played through loadSvga; an empty one falls back to the icon
        // in the same SVGAImageView.
        if (item.svga.isNotEmpty()){
            ImageLoader.loadSvga(holder.itemView.context, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv), item.svga)
        }else{
            ImageLoader.loadIcon(holder.itemView.context, item.icon, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv))
        }
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
    }
}
