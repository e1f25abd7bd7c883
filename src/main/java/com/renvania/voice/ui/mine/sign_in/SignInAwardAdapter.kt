/*
 * Binds sign-in reward cells. Coin rewards (super_reward_type 0) show a "+amount" label. Other
 * rewards hide the label and use an icon URL. Binding only stores what to draw in the picture's
 * tag, and onViewAttachedToWindow loads it when the cell is attached. A reward counts as claimed
 * only when status is 1 and isOpen_status is true, and that turns the label and text grey.
 * Recycling clears the ShoppingView so old content is not shown on a reused cell.
 */
package com.renvania.voice.ui.mine.sign_in

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.xch168.stroketextview.StrokeTextView
import com.renvania.base.ShoppingView
import com.renvania.base.bean.SignInfoBean
import com.renvania.voice.R

class SignInAwardAdapter : BaseQuickAdapter<SignInfoBean.ListBean, BaseViewHolder>(R.layout.item_sign_in_award) {


    override fun convert(helper: BaseViewHolder, item: SignInfoBean.ListBean) {
        // The picture's tag holds "true"/"false" (claimed or not) for coin rewards, else the reward icon
        if (item.super_reward_type == 0) {
            helper.itemView.findViewById<StrokeTextView>(R.id.num_tv).visibility = View.VISIBLE
            helper.itemView.findViewById<StrokeTextView>(R.id.num_tv).text = "+" + item.super_reward_name
            // Stores "true" when claimed, so the gray coin is drawn, and "false" otherwise.
            helper.getView<ShoppingView>(R.id.pic_iv).tag = (item.status == 1 && item.isOpen_status).toString()
        } else {
            helper.itemView.findViewById<StrokeTextView>(R.id.num_tv).visibility = View.GONE
            helper.getView<ShoppingView>(R.id.pic_iv).tag = item.super_reward_icon.toString()
        }
        // The claimed test here is the same one used for the coin tag, so the grey coin and the
        // "已领" label always agree.
        if (item.status == 1 && item.isOpen_status) {
            helper.itemView.findViewById<StrokeTextView>(R.id.num_tv).setStrokeColor(R.color.gray_9A9A9A)
            helper.itemView.findViewById<TextView>(R.id.time_tv).text = "已领"
            helper.itemView.findViewById<TextView>(R.id.time_tv).setTextColor(Color.parseColor("#BFB9CB"))
        } else {
            helper.itemView.findViewById<StrokeTextView>(R.id.num_tv).setStrokeColor(R.color.orange_D27C00)
            helper.itemView.findViewById<TextView>(R.id.time_tv).setTextColor(Color.parseColor("#916116"))
            // An unclaimed cell reads "今天" only when is_today is 1 and isOpen_status is true.
            // Otherwise it counts from the adapter position: position 0 gives "1次" and position 6
            // gives "7次".
            if (item.is_today == 1 && item.isOpen_status) helper.itemView.findViewById<TextView>(R.id.time_tv).text = "今天" else helper.itemView.findViewById<TextView>(R.id.time_tv).text = (helper.adapterPosition + 1).toString() + "次"
        }
    }

    /**
     * Routes recycling through recycleHolder, so the base adapter's handling runs and then the
     * picture is cleared.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleHolder(holder)
    }

    fun recycleHolder(helper: BaseViewHolder) {
        super.onViewRecycled(helper)
        helper.getView<ShoppingView>(R.id.pic_iv).clear()
    }

    /**
     * The image loads here, not in convert, and uses the tag set during binding. A null tag loads
     * nothing.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val tag = holder.getView<ShoppingView>(R.id.pic_iv).tag
        tag?.let {
            // Only the exact strings "true" and "false" are read as coin states. Any other tag
            // value is passed to loadUrl as an icon address.
            if (it.toString() == "true" || it.toString() == "false") {
                holder.getView<ShoppingView>(R.id.pic_iv).loadResource(if (it.toString().toBoolean()) R.drawable.icon_sign_in_gold_coin_gray else R.drawable.icon_sign_in_gold_coin)
            } else holder.getView<ShoppingView>(R.id.pic_iv).loadUrl(holder.getView<ShoppingView>(R.id.pic_iv).tag.toString())
        }

    }
}
