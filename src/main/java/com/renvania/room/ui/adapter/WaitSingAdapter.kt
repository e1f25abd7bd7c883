/*
 * Binds queued songs to item_wait_sing rows: a running number, the title, the singer and the
 * requester. A delete icon appears when the entry allows cutting or deleting, and the first row is
 * highlighted with an animated icon. Delete taps go to the adapter's child-click listener.
 */
package com.renvania.room.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.WaitSingMusicListBean
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.DCBTextView
import com.renvania.room.R

/**
 * 待唱列表
 */
class WaitSingAdapter : BaseQuickAdapter<WaitSingMusicListBean.ListBean, BaseViewHolder>(R.layout.item_wait_sing) {

    override fun convert(helper: BaseViewHolder, item: WaitSingMusicListBean.ListBean) {
        helper.run {
            itemView.findViewById<DCBTextView>(R.id.number_tv).text = (adapterPosition + 1).toString()
            itemView.findViewById<TextView>(R.id.title_tv).text = item.name
            itemView.findViewById<TextView>(R.id.singer_tv).text = item.singer
            itemView.findViewById<TextView>(R.id.player_tv).text = item.nickname + " 点唱"

            // Either flag equal to 1 is enough to show the icon; a GONE icon cannot be tapped.
            itemView.findViewById<ImageView>(R.id.delete_iv).visibility = if (item.cut_status == 1 || item.del_status == 1) View.VISIBLE else View.GONE
            // The else branch resets visibility and colour, because a recycled view that was once
            // row 0 would otherwise keep the GIF and the highlight.
            if (adapterPosition == 0) {//第一首
                itemView.findViewById<ImageView>(R.id.iv_room_gif).visibility = View.VISIBLE
                ImageLoader.loadGif(itemView.context, R.drawable.base_icon_room_online_violet, itemView.findViewById<ImageView>(R.id.iv_room_gif))
                setTextColor(R.id.title_tv, Color.parseColor("#957DFC"))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_room_gif).visibility = View.GONE
                setTextColor(R.id.title_tv, Color.parseColor("#000000"))
            }
            addOnClickListener(R.id.delete_iv)
        }
    }

}
