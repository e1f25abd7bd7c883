/*
 * Binds each ItemsBean of the constructor list to one room_item_red_packet_luck_rank row, filling
 * in the avatar, nickname, a clock time, a diamond count and a marker that only the flagged entry
 * shows.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * @param      data 排行数据
 */
class RedPacketLuckRankAdapter(data: MutableList<RedPacketRankBean.ItemsBean>) :
        BaseQuickAdapter<RedPacketRankBean.ItemsBean, BaseViewHolder>(R.layout.room_item_red_packet_luck_rank, data){


    override fun convert(helper: BaseViewHolder, item: RedPacketRankBean.ItemsBean) {

        helper.run {

            ImageLoader.loadImage(itemView.context.applicationContext,item.face,itemView.findViewById<ImageView>(R.id.header_iv),R.drawable.common_avter_placeholder)
            itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname

            // grab_time is treated as seconds and scaled to milliseconds, so 3600 becomes 3600000;
            // it prints as hour and minute in the device's default time zone.
            itemView.findViewById<TextView>(R.id.time_tv).text = SimpleDateFormat("HH:mm").format(Date(item.grab_time.times(1000)))
            itemView.findViewById<TextView>(R.id.diamond_tv).text = item.diamonds.toString() + "钻石"
            // Only best equal to 1 shows the marker, and GONE also frees its space in the row.
            itemView.findViewById<TextView>(R.id.first_luck_iv).visibility = if(item.best == 1) View.VISIBLE else View.GONE

        }
    }
}
