/*
 * Fills main_item_pk_rank rows from PKRankListBean.ListBean entries with rank number, icon, name,
 * diff value, label and room number, and a tap opens that entry's user home page through ARouter.
 */
package com.renvania.voice.ui.main.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.PKRankListBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R
import kotlinx.android.synthetic.main.main_item_pk_rank.view.*

class PKRankAdapter : BaseQuickAdapter<PKRankListBean.ListBean, BaseViewHolder>(R.layout.main_item_pk_rank) {


    override fun convert(holder: BaseViewHolder, bean: PKRankListBean.ListBean) {
        bindRank(holder, bean)
    }


    private fun bindRank(holder: BaseViewHolder, bean: PKRankListBean.ListBean) {
        // The shown rank is the row position plus four, so position 0 reads "4" and position 2
        // reads "6".
        holder.itemView.tv_number.text = (holder.adapterPosition + 4).toString()
        ImageLoader.loadRoundImage(holder.itemView.context, bean.icon, holder.itemView.tv_icon, 5f)
        holder.itemView.tv_name.text = bean.name
        holder.itemView.tv_total.text = bean.diff_value.toString()
        holder.itemView.label_tv.setLevel(bean.label)
        // Here room_good_number is numeric, and any non-zero value is shown as a good number at
        // 12f; otherwise room_id is shown.
        if (bean.room_good_number != 0) {
            holder.itemView.user_id_tv.showId(bean.room_good_number.toString(), true, 12f)
        } else {
            holder.itemView.user_id_tv.showId(bean.room_id.toString(), false, 12f)
        }
        holder.itemView.setOnClickListener {
            openUserHome(bean, it)
        }
    }

    /**
     * 打开用户个人主页
     */
    private fun openUserHome(bean: PKRankListBean.ListBean, view: View) {
        // The route gets user_id as a string extra, so a tap leads to the user, not to the room
        // whose id the row shows.
        ARouter.getInstance().build("/app/userhomepage")
            .withString("user_id", bean.user_id.toString())
            .navigation()
    }
}
