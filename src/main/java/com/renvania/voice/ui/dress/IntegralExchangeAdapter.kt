/*
 * Binds each exchangeable item to one grid cell by loading its icon, showing its name and turning
 * its type code into a category label. The cell layout item_integral_exchange supplies the
 * shop_iv, name_tv and type_tv views that convert looks up on every bind.
 */
package com.renvania.voice.ui.dress

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.ShoppingView
import com.renvania.base.bean.IntegralCommodityListBean
import com.renvania.voice.R

class IntegralExchangeAdapter :
    BaseQuickAdapter<IntegralCommodityListBean.ExchangeListBean, BaseViewHolder>(R.layout.item_integral_exchange) {

    /**
     * 绑定数据源
     */
    override fun convert(
        helper: BaseViewHolder,
        item: IntegralCommodityListBean.ExchangeListBean
    ) {
        with(helper) {
            itemView.findViewById<ShoppingView>(R.id.shop_iv)
                .loadUrl(item.icon)
            itemView.findViewById<TextView>(R.id.name_tv).text = item.name
            itemView.findViewById<TextView>(R.id.type_tv).text = getNameByType(item.type)
        }
    }

    /**
     * Only the codes "0" to "7" get a label; any other string, including an empty one, gives an
     * empty label, so type_tv shows nothing.
     */
    private fun getNameByType(type: String) = when (type) {
        //0：积分  1:座位框 2:进厂特效 3:座驾 4:头像框 5:麦上光圈 6:礼物  7:贵族
        "0" -> "积分"
        "1" -> "座位框"
        "2" -> "进厂特效"
        "3" -> "座驾"
        "4" -> "头像框"
        "5" -> "麦上光圈"
        "6" -> "礼物"
        "7" -> "贵族"
        else -> ""
    }
}
