/*
 * Lists fan ranking entries, each with a rank number, avatar, nickname, grade_info text and
 * earning_total text. Tapping the avatar opens the user's home page through ARouter. Every row
 * uses the plain form, which hides top_face_layout and shows the avatar and the number.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class RadioFansRankAdapter(
    data: ArrayList<RadioRoomRankListBean.ListBean>
) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_radio_fans_rank, data as List<Any>) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as RadioRoomRankListBean.ListBean)
    }

    protected fun bindItem(helper: BaseViewHolder, item: RadioRoomRankListBean.ListBean) {
        helper.itemView.findViewById<FrameLayout>(R.id.top_face_layout).visibility = View.GONE
        helper.itemView.findViewById<ImageView>(R.id.face_iv).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.num_tv).visibility = View.VISIBLE

        // The shown number is the adapter position plus 4, so position 0 reads 4 and position 6
        // reads 10.
        helper.itemView.findViewById<TextView>(R.id.num_tv).text =
            (helper.adapterPosition + 4).toString()

        ImageLoader.loadAvatar(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.grade_info

        helper.itemView.findViewById<TextView>(R.id.guard_num_tv).text = item.earning_total

        // The route receives user_id, converted to a string, under the key user_id. The listener
        // is set again on each bind, so it always uses the row's current item.
        helper.itemView.findViewById<ImageView>(R.id.face_iv).setOnClickListener {
            ARouter.getInstance()
                .build("/app/userhomepage").withString("user_id", item.user_id.toString()).navigation()
        }
    }
}
