/*
 * Binds each points-history row: its description, its timestamp and a signed point amount. The
 * amount is coloured by sign, with gains in dark grey and losses in red.
 */
package com.renvania.voice.ui.mine.sign_in

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.IntegralDetailBean
import com.renvania.voice.R

class IntegralDetailAdapter : BaseQuickAdapter<IntegralDetailBean.ListBean, BaseViewHolder>(R.layout.item_integral_detail) {


    override fun convert(helper: BaseViewHolder, item: IntegralDetailBean.ListBean) {
        helper.apply {
            itemView.findViewById<TextView>(R.id.title_tv).text = item.content
            itemView.findViewById<TextView>(R.id.time_tv).text = item.create_time
            // Zero counts as a gain, so 0 shows as "+0". A negative value such as -5 already
            // carries its minus sign from toString, so it shows as "-5" and needs no prefix.
            if (item.integral >= 0) {
                itemView.findViewById<TextView>(R.id.integral_tv).setTextColor(Color.parseColor("#333333"))
                itemView.findViewById<TextView>(R.id.integral_tv).text = "+" + item.integral
            } else {
                itemView.findViewById<TextView>(R.id.integral_tv).setTextColor(Color.parseColor("#F44E3A"))
                itemView.findViewById<TextView>(R.id.integral_tv).text = item.integral.toString()
            }
        }
    }
}
