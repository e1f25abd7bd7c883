/*
 * Turns each gift-history record into a list row: one styled sentence naming the sender, the
 * receiver, the count and the gift, plus the time, the gift icon, the price and a separate
 * count-and-name label. The adapter base class calls convert once for each bound row with the
 * record at that position. Every view in the row is looked up by id and overwritten on each call,
 * so a recycled row never shows an earlier record's values. Both names pass through getAutoName
 * before they enter the sentence.
 */
package com.renvania.room.ui.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

class ChatManageGiftHistoryAdapter(data: List<RoomGiftHistoryBean>) :
    BaseQuickAdapter<RoomGiftHistoryBean, BaseViewHolder>(R.layout.item_chat_manage_gift_history, data) {


    override fun convert(helper: BaseViewHolder, item: RoomGiftHistoryBean) {
        val contentTv = helper.itemView.findViewById<TextView>(R.id.content_tv)
        // The sentence is built as HTML so that Html.fromHtml can color the two names with one
        // color and the connecting text with another. Each name is shortened first, so a sender
        // called Alexander appears as Alex... in this line.
        contentTv.text = Html.fromHtml(
            "<font color='#FF981E'>" + getAutoName(item.send_nickname) + "</font><font color='#222222'>打赏了</font><font color='#FF981E'>" + getAutoName(
                item.get_nickname
            ) + "</font><font color='#222222'>" + item.num + "个" + item.gift_name + "</font>"
        )

        val timeTv = helper.itemView.findViewById<TextView>(R.id.time_tv)
        // The stored time is multiplied by 1000 before it reaches millis2String, so 60 becomes 60000.
        timeTv.text = TimeUtils.millis2String(item.time * 1000)
        val context = helper.itemView.context
        val giftIconStr = item.gift_icon
        val giftIv = helper.itemView.findViewById<ImageView>(R.id.gift_iv)
        ImageLoader.loadImage(context, giftIconStr, giftIv)
        val priceTv = helper.itemView.findViewById<TextView>(R.id.price_tv)
        // The price string is shown with the diamond unit text appended directly, with no space
        // between them.
        priceTv.text = item.gift_price + "钻石"

        val giftNameTv = helper.itemView.findViewById<TextView>(R.id.gift_name_tv)
        // This shows the same count-and-name text that ends the sentence above, as its own label.
        giftNameTv.text = "" + item.num + "个" + item.gift_name
    }

    // Names longer than four characters are cut to four and end with "..."
    private fun getAutoName(name: String): String {
        // A name of exactly four characters, such as Anna, is kept whole, while Annabel becomes
        // Anna...
        return if (name.length > 4) {
            name.substring(0, 4) + "..."
        } else {
            name
        }
    }

}
