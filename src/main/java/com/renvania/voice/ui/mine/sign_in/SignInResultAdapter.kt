/*
 * Binds sign-in reward entries to result rows, choosing the icon, name and value text from each
 * entry's reward_type. When a row is recycled, its image view is released after the base adapter's
 * own recycling.
 */
package com.renvania.voice.ui.mine.sign_in

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.ShoppingView
import com.renvania.base.bean.SignInfoBean
import com.renvania.voice.R

class SignInResultAdapter(data: List<SignInfoBean.ListBean>) :
    BaseQuickAdapter<SignInfoBean.ListBean, BaseViewHolder>(
        R.layout.item_sign_in_result,
        data
    ) {


    /**
     * All binding is done in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: SignInfoBean.ListBean) {
        bindItem(helper, item)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleItem(holder)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SignInfoBean.ListBean) {
        // Type 0 uses a bundled coin drawable and fixed name text. Every other type, including any
        // value outside 1..6, loads reward_icon and shows reward_name.
        if (item.reward_type == 0) {
            helper.itemView.findViewById<ShoppingView>(R.id.pic_iv)
                .loadResource(R.drawable.icon_sign_in_gold_coin)
            helper.itemView.findViewById<TextView>(R.id.nick_tv).text = "积分"
        } else {
            helper.itemView.findViewById<ShoppingView>(R.id.pic_iv)
                .loadUrl(item.reward_icon)
            helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.reward_name
        }

        // For type 0, reward_name is used as the amount, so "10" shows as "+10". Types 1 to 5 show
        // reward_times as days, and 6 shows reward_price. Any other type gets an empty string.
        helper.itemView.findViewById<TextView>(R.id.price_tv).text =
            when {
                item.reward_type == 0 -> {
                    "+" + item.reward_name
                }
                item.reward_type in 1..5 -> {
                    "${item.reward_times}天"
                }
                item.reward_type == 6 -> {
                    "${item.reward_price}钻"
                }
                else -> {
                    ""
                }
            }
    }

    /**
     * The base recycling runs before the icon view is released. onViewRecycled routes here, so
     * removing the super call would skip the adapter's own cleanup.
     */
    fun recycleItem(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getView<ShoppingView>(R.id.pic_iv).release()
    }

}
