/*
 * Fills each row of the grab-sugar record list with the user's avatar, nickname and ID, along with
 * the icon and count of the gift received. Images are loaded with the application context, not the
 * row's own context.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class GrabSugarRecordAdapter(data: List<GrabSugarRecordBean.ListBean>) :
    BaseQuickAdapter<GrabSugarRecordBean.ListBean, BaseViewHolder>(R.layout.item_grab_sugar_record, data) {

    override fun convert(helper: BaseViewHolder, item: GrabSugarRecordBean.ListBean) {
        ImageLoader.loadAvatar(
            helper.itemView.context.applicationContext,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.nickname

        ImageLoader.loadImage(
            helper.itemView.context.applicationContext,
            item.gift_icon?: "",
            helper.itemView.findViewById(R.id.icon_iv)
        )

        // A number of 3 is displayed as X3.
        helper.itemView.findViewById<TextView>(R.id.gift_num_tv).text = "X${item.number}"

        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID:${item.user_id}"
    }



}
