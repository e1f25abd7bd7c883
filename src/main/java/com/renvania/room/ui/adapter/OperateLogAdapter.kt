/*
 * Binds room operation log rows: the operator's nickname, the logged content and its time.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.OperateLogListBean
import com.renvania.room.R

/**
 * 操作记录：操作人、做了什么、时间
 */
class OperateLogAdapter(data: ArrayList<OperateLogListBean.OperateLogBean>) :
    BaseQuickAdapter<OperateLogListBean.OperateLogBean, BaseViewHolder>(R.layout.room_item_manage_log, data) {

    override fun convert(helper: BaseViewHolder, item: OperateLogListBean.OperateLogBean) {
        helper.getView<TextView>(R.id.title_tv).text = item.nickname
        // content is shown as stored, with no prefix.
        helper.getView<TextView>(R.id.content_tv).text = item.content
        // time is in seconds; it is scaled to milliseconds and printed with the library's default
        // pattern.
        helper.getView<TextView>(R.id.time_tv).text = TimeUtils.millis2String(item.time * 1000)
    }
}
