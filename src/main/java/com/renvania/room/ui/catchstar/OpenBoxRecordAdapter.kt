/*
 * Lists CJFontanaRecordBean entries as a result line above a time.
 */
package com.renvania.room.ui.catchstar

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.room.R

class OpenBoxRecordAdapter : BaseQuickAdapter<CJFontanaRecordBean, BaseViewHolder>(R.layout.item_cj_record) {
    override fun convert(helper: BaseViewHolder, item: CJFontanaRecordBean) {
        // A total above zero shows the diamonds won, so 30 gives "开出30钻石". Zero or less shows
        // "空宝箱".
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = if (item.total > 0) "开出${item.total}钻石" else "空宝箱"
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.time
    }
}
