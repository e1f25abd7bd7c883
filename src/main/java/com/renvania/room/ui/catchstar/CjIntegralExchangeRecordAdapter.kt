/*
 * Shows past point exchanges one line each: the item name with the points spent, and the time text
 * below it.
 */
package com.renvania.room.ui.catchstar

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CJntegralExchangeRecordBean
import com.renvania.room.R

class CjIntegralExchangeRecordAdapter : BaseQuickAdapter<CJntegralExchangeRecordBean, BaseViewHolder>(R.layout.item_cj_record) {
    override fun convert(helper: BaseViewHolder, item: CJntegralExchangeRecordBean) {
        // Points appear as a deduction: name "Lamp" with integral 50 shows "Lamp -50积分".
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = "${item.name} -${item.integral}积分"
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.time
    }
}
