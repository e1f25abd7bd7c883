/*
 * Binds each MusicModel to an item_requst_song row and styles its action button by status; taps on
 * that button are passed on through the adapter's child-click listener.
 */
package com.renvania.room.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.MusicModel
import com.renvania.room.R

/**
 * 点歌
 */
class RequestSongAdapter() : BaseQuickAdapter<MusicModel, BaseViewHolder>(R.layout.item_requst_song) {

    override fun convert(helper: BaseViewHolder, item: MusicModel) {
        helper.run {
            itemView.findViewById<TextView>(R.id.title_tv).text = item.name
            itemView.findViewById<TextView>(R.id.name_tv).text = item.singer
            val operateTv = itemView.findViewById<TextView>(R.id.operate_tv)
            //1点歌 其他已点
            if (item.status == 1) {
                operateTv.text = "点歌"
                operateTv.isEnabled = true
                // The 30dp radius is converted to pixels for the screen density, so on a density-3
                // display it becomes 90px.
                operateTv.background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                        .setGradientColor(Color.parseColor("#C69CFF"), Color.parseColor("#8673FB"))
                        .setGradientAngle(0).build()
            }else{
                operateTv.text = "已点"
                operateTv.isEnabled = false
                operateTv.background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                        .setSolidColor(Color.parseColor("#66957DFC"))
                        .build()
            }
            // The button is disabled for any status other than 1, and Android does not deliver
            // clicks to a disabled view, so only requestable rows reach the child-click handler.
            addOnClickListener(R.id.operate_tv)

        }
    }

}
