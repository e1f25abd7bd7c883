/*
 * Shows MedalStoreBean.ListBean award records in item_medal_store rows, starting with no data.
 * Each row has the avatar, the nickname, a text built from the medal name, the creation time and
 * the medal itself. convert passes each row to bindStoreItem, which also sends avatar and medal
 * taps to the child-click listener.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.MedalStoreBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class MedalStoreAdapter : BaseQuickAdapter<MedalStoreBean.ListBean, BaseViewHolder>(R.layout.item_medal_store) {
    override fun convert(helper: BaseViewHolder, item: MedalStoreBean.ListBean) {
        bindStoreItem(helper,item)
    }

    protected fun bindStoreItem(holder: BaseViewHolder,item: MedalStoreBean.ListBean){
        ImageLoader.loadImage(holder.itemView.context, item.face, holder.itemView.findViewById<ImageView>(R.id.face_iv))
        holder.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // Both texts join a fixed prefix with the raw bean value; create_time is shown without
        // formatting.
        holder.itemView.findViewById<TextView>(R.id.content_tv).text = "荣获${item.name}"
        holder.itemView.findViewById<TextView>(R.id.time_tv).text = "时间：${item.create_time}"
        // A null or empty svga falls back to the static icon.
        if (item.svga.isNullOrEmpty()){
            ImageLoader.loadIcon(holder.itemView.context, item.icon, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv))
        }else{
            ImageLoader.loadSvga(holder.itemView.context, holder.itemView.findViewById<SVGAImageView>(R.id.medal_iv), item.svga)
        }
        // Taps on the avatar and medal go to the adapter's child-click listener.
        holder.addOnClickListener(R.id.face_iv,R.id.medal_iv)

    }

}
