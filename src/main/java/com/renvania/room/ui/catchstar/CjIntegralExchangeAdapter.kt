/*
 * Lists CJntegralExchangeBean items with name and points cost, and passes a tap on a row's
 * exchange button to OnExchangeListener along with that row's item.
 */
package com.renvania.room.ui.catchstar

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CJntegralExchangeBean
import com.renvania.room.R

class CjIntegralExchangeAdapter(private val listener: OnExchangeListener) :
    BaseQuickAdapter<CJntegralExchangeBean, BaseViewHolder>(R.layout.item_cj_integral_exchange) {

    interface OnExchangeListener {
        fun onExchange(bean: CJntegralExchangeBean)
    }

    override fun convert(helper: BaseViewHolder, item: CJntegralExchangeBean) {
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        helper.itemView.findViewById<TextView>(R.id.integral_tv).text = "${item.integral}积分"
        // Reset on every bind so a recycled row reports the item it now shows, not the one it
        // showed before.
        helper.itemView.findViewById<TextView>(R.id.exchange_tv).setOnClickListener { listener.onExchange(item) }
    }
}
