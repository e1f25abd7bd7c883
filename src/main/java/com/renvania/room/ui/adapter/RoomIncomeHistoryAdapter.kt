/*
 * Binds one row per day with its date, its diamond income and a fixed hint pointing to the hourly
 * view.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RoomIncomeBean
import com.renvania.room.R

/**
 * 房间每天的收益；点一天看它每小时的收益
 */
class RoomIncomeHistoryAdapter(data: ArrayList<RoomIncomeBean.ListBean>) :
    BaseQuickAdapter<RoomIncomeBean.ListBean, BaseViewHolder>(R.layout.room_item_manage_log, data) {

    override fun convert(helper: BaseViewHolder, item: RoomIncomeBean.ListBean) {
        helper.getView<TextView>(R.id.title_tv).text = item.date
        // An income of 500 shows as 收益：500钻石.
        helper.getView<TextView>(R.id.content_tv).text = "收益：${item.income}钻石"
        helper.getView<TextView>(R.id.time_tv).text = "查看每小时收益"
    }
}
