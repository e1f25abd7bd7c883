/*
 * Fills each row of the grab-sugar result list, marking winning entries. For each record, convert
 * first chooses the winner or common look from status. It then fills in the avatar, nickname, ID,
 * gift icon and gift count. Images are loaded with the application context.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CandyInfoBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class GrabSugarWinnerAdapter(data: List<CandyInfoBean.ListBean>) :
    BaseQuickAdapter<CandyInfoBean.ListBean, BaseViewHolder>(R.layout.item_grab_sugar_winner, data) {

    override fun convert(helper: BaseViewHolder, item: CandyInfoBean.ListBean) {

        // Only status 2 counts as a win, showing the flag and the winner background. Any other
        // value, such as 0 or 1, hides the flag and uses the common background. Both branches set
        // both views, so a recycled row never keeps an earlier winner's look.
        if (item.status == 2){//中奖
            helper.itemView.findViewById<ImageView>(R.id.winner_flag_iv).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.bg_iv).setBackgroundResource(R.drawable.grab_sugar_item_winner_bg)
        }else{
            helper.itemView.findViewById<ImageView>(R.id.winner_flag_iv).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.bg_iv).setBackgroundResource(R.drawable.grab_sugar_item_common_bg)
        }


        ImageLoader.loadAvatar(
            helper.itemView.context.applicationContext,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID:${item.user_id}"

        ImageLoader.loadImage(
            helper.itemView.context.applicationContext,
            item.gift_icon?: "",
            helper.itemView.findViewById(R.id.icon_iv)
        )
        // A number of 5 is displayed as X5.
        helper.itemView.findViewById<TextView>(R.id.gift_num_tv).text = "X${item.number}"

    }



}
