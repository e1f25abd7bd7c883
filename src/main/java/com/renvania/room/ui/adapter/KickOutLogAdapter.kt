/*
 * Binds kick-out log rows showing the kicked user's nickname, the operator with the cause, and
 * when the kick ends.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.KickOutLogListBean
import com.renvania.room.R

/**
 * 踢出记录：被踢的人、原因与操作人、踢出到何时；点一条可解除
 */
class KickOutLogAdapter(data: ArrayList<KickOutLogListBean.OperateLogBean>) :
    BaseQuickAdapter<KickOutLogListBean.OperateLogBean, BaseViewHolder>(R.layout.room_item_manage_log, data) {

    override fun convert(helper: BaseViewHolder, item: KickOutLogListBean.OperateLogBean) {
        helper.getView<TextView>(R.id.title_tv).text = item.nickname
        helper.getView<TextView>(R.id.content_tv).text = "${item.operator}踢出：${item.cause}"
        // end_time is in seconds, so it is multiplied by 1000 and shown to the minute as
        // yyyy-MM-dd HH:mm after the 踢出至 prefix.
        helper.getView<TextView>(R.id.time_tv).text = "踢出至 " + TimeUtils.millis2String(item.end_time * 1000, "yyyy-MM-dd HH:mm")
    }
}
