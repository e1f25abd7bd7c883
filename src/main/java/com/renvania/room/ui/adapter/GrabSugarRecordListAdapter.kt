/*
 * Each row is one round, whose participant list is shown in a nested vertical RecyclerView.
 */
package com.renvania.room.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.room.R

/**
 * 抢糖记录：一行一轮，列出这一轮的参与者
 */
class GrabSugarRecordListAdapter(data: ArrayList<List<GrabSugarRecordBean.ListBean>>) :
    BaseQuickAdapter<List<GrabSugarRecordBean.ListBean>, BaseViewHolder>(R.layout.item_grab_sugar_record_list, data) {

    override fun convert(helper: BaseViewHolder, item: List<GrabSugarRecordBean.ListBean>) {
        // Every bind gives the nested list a new layout manager and a new GrabSugarRecordAdapter
        // for that round, replacing whatever a recycled row held.
        helper.itemView.findViewById<RecyclerView>(R.id.round_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GrabSugarRecordAdapter(item)
        }
    }
}
