/*
 * Binds each ranking row with a rank label, an avatar loaded through ImageLoader and the nickname,
 * styled by the type passed in at construction.
 */
package com.renvania.voice.ui.mine.people_rank

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.SquareImageView
import com.renvania.voice.R

class RedPeopleRankAdapter(private val type:Int) :
    BaseQuickAdapter<RedPeopleRankListBean.ListBean, BaseViewHolder>(R.layout.item_red_people_rank) {

    override fun convert(helper: BaseViewHolder, item: RedPeopleRankListBean.ListBean) {
        // Position 0 is labelled NO.4 (0 + 4) and position 5 NO.9, so these rows start at rank
        // four.
        helper.itemView.findViewById<TextView>(R.id.number_tv).text =
            "NO." + (helper.adapterPosition+4)

        ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<SquareImageView>(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname

        // Only type 2 gets the wealth badge and light nickname colour; every other value gets the
        // charm style.
        if (type == 2) {
            helper.itemView.findViewById<TextView>(R.id.number_tv)
                .setBackgroundResource(R.drawable.icon_red_people_rank_wealth_bg)
            helper.itemView.findViewById<TextView>(R.id.nick_tv).setTextColor(Color.parseColor("#FBEDD5"))
        } else {
            helper.itemView.findViewById<TextView>(R.id.number_tv)
                .setBackgroundResource(R.drawable.icon_red_people_rank_charm_bg)
            helper.itemView.findViewById<TextView>(R.id.nick_tv).setTextColor(Color.parseColor("#333333"))
        }
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname

    }
}
