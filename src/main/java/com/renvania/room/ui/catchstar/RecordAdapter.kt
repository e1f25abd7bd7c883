/*
 * Lists EggRecordBean.RecordBean entries on item_cj_record rows, showing the gift with its count
 * and the time.
 */
package com.renvania.room.ui.catchstar

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.EggRecordBean
import com.renvania.room.R

class RecordAdapter : BaseQuickAdapter<EggRecordBean.RecordBean, BaseViewHolder>(R.layout.item_cj_record) {
    override fun convert(helper: BaseViewHolder, item: EggRecordBean.RecordBean) {
        // gift_name "Rose" with gift_number 5 shows as "Rose x5".
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = "${item.gift_name} x${item.gift_number}"
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.time
    }
}
