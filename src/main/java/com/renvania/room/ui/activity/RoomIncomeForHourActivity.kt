/*
 * Lists the hourly income rows passed in the intent in a vertical RecyclerView, with one hour
 * label and its diamond income per row.
 */
package com.renvania.room.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RoomIncomeBean
import com.renvania.base.core.BaseActivity
import com.renvania.room.R

/**
 * 房间一天里每小时的收益，"hourList" 为那一天的 RoomIncomeBean.HourBean
 */
class RoomIncomeForHourActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_room_income_for_hour

    override fun initView() {
        // A missing extra gives an empty list and an empty screen instead of a crash.
        val hours = intent.getParcelableArrayListExtra<RoomIncomeBean.HourBean>("hourList") ?: arrayListOf()
        findViewById<RecyclerView>(R.id.hour_rv).apply {
            layoutManager = LinearLayoutManager(context)
            // Reuses the log row layout; its time field is not set here.
            adapter = object : BaseQuickAdapter<RoomIncomeBean.HourBean, BaseViewHolder>(R.layout.room_item_manage_log, hours) {
                override fun convert(helper: BaseViewHolder, item: RoomIncomeBean.HourBean) {
                    helper.getView<TextView>(R.id.title_tv).text = item.hour
                    // An income of 120 reads 收益：120钻石.
                    helper.getView<TextView>(R.id.content_tv).text = "收益：${item.income}钻石"
                }
            }
        }
    }
}
