/*
 * Fills item_cj_rank rows from EggRankBean with an avatar via ImageLoader.loadAvatar, the
 * nickname, and the total.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.EggRankBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class CjRankingAdapter : BaseQuickAdapter<EggRankBean, BaseViewHolder>(R.layout.item_cj_rank) {
    override fun convert(helper: BaseViewHolder, item: EggRankBean) {
        ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // total goes through toString, so the row shows the raw number with no unit or grouping:
        // 12000 shows "12000".
        helper.itemView.findViewById<TextView>(R.id.num_tv).text = item.total.toString()
    }
}
