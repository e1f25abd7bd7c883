package com.renvania.room.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 房间的礼物记录：谁送给谁几个什么礼物，价值与时间
 */
class RoomGiftHistoryAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<RoomGiftHistoryBean>()

    fun setData(data: List<RoomGiftHistoryBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<RoomGiftHistoryBean>) {
        val start = list.size
        list.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
        RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_manage_gift_history, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.content_tv).text = "${item.send_nickname} 送给 ${item.get_nickname}"
        view.findViewById<TextView>(R.id.gift_name_tv).text = "${item.num}个${item.gift_name}"
        view.findViewById<TextView>(R.id.price_tv).text = "${item.gift_price}钻石"
        view.findViewById<TextView>(R.id.time_tv).text = TimeUtils.millis2String(item.time * 1000)
        ImageLoader.loadImage(activity, item.gift_icon, view.findViewById<ImageView>(R.id.gift_iv))
    }

    override fun getItemCount() = list.size
}
