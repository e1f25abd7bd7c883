/*
 * Binds each item in the points exchange list: image, name, points cost, and a label that shows
 * either a diamond price or a duration. Type 6 items show the price and hide the duration, and all
 * other types do the reverse. The exchange button is registered as a child click target, so the
 * owning screen handles the purchase. Recycling clears the loaded image.
 */
package com.renvania.voice.ui.mine.sign_in

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.ShoppingView
import com.renvania.base.bean.SignInfoBean
import com.renvania.voice.R

class SignInExchangeAdapter : BaseQuickAdapter<SignInfoBean.ExchangeListBean, BaseViewHolder>(R.layout.item_sign_in_exchange) {
    override fun convert(helper: BaseViewHolder, item: SignInfoBean.ExchangeListBean) {
        // Both labels have their visibility set in each branch, so a recycled row never shows
        // both. For example, price 100 reads "100钻" and times 7 reads "7天".
        if (item.type == 6) {
            helper.itemView.findViewById<TextView>(R.id.price_label_tv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.time_label_tv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.price_label_tv).text = item.price.toString() + "钻"
        } else {
            helper.itemView.findViewById<TextView>(R.id.price_label_tv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.time_label_tv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.time_label_tv).text = item.times.toString() + "天"
        }
        // Unlike SignInAwardAdapter, the image loads straight away during binding, with no
        // deferral to attach time.
        helper.itemView.findViewById<ShoppingView>(R.id.shop_iv).loadUrl(item.icon)
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.name
        // The points cost is always shown, as in "500积分", whatever the item type.
        helper.itemView.findViewById<TextView>(R.id.coin_need_tv).text = item.integral.toString() + "积分"
        helper.addOnClickListener(R.id.exchange_tv)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleHolder(holder)
    }

    /**
     * Calls the base adapter's recycling first, then clears shop_iv so a reused row starts with no
     * image until the next loadUrl.
     */
    fun recycleHolder(helper: BaseViewHolder) {
        super.onViewRecycled(helper)
        helper.getView<ShoppingView>(R.id.shop_iv).clear()
    }
}
