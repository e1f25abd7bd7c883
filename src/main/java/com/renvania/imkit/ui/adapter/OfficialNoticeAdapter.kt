/*
 * Binds each official notice row by loading its image with 13f rounded corners, setting the title
 * and building a start-end time label. The detail button's clicks are reported to the adapter's
 * item-child click listener. convert hands all the work to bindNotice, which subclasses can also
 * call.
 */
package com.renvania.imkit.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.MessageBean
import com.renvania.base.util.ImageLoader
import com.renvania.imkit.R

class OfficialNoticeAdapter : BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder>(R.layout.item_official_notice) {
    override fun convert(helper: BaseViewHolder, item: MessageBean.ListBean) {
        bindNotice(helper, item)
    }

    protected fun bindNotice(helper: BaseViewHolder, item: MessageBean.ListBean) {
        ImageLoader.loadRoundImage(helper.itemView.context, item.getImg_url(), helper.itemView.findViewById<ImageView>(R.id.pic_iv), 13f)
        helper.itemView.findViewById<TextView>(R.id.title_tv).text = item.getTitle()
        val time = helper.itemView.findViewById(R.id.time_tv) as TextView
        val startTimeStr = item.getStart_date()
        val endTimeStr = item.getEnd_date()
        // The end date is added with a dash only when it is present. For example, start "A" and
        // end "B" give "A-B", while a null or empty end shows only "A".
        time.text = startTimeStr + if (endTimeStr.isNullOrEmpty()) "" else "-$endTimeStr"
        // Registering the view lets the adapter's OnItemChildClickListener receive taps on
        // detail_tv.
        helper.addOnClickListener(R.id.detail_tv)
    }
}
