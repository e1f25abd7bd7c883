/*
 * Shows income records in item_property_record rows, reusing PayHistroyAdapter.Holder for the
 * title, amount and time views. setData replaces the whole list and refreshes.
 */
package com.renvania.voice.ui.mine.balance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.voice.R
import com.renvania.voice.ui.pay.PayHistroyAdapter

/**
 * 收益明细
 */
class BalanceAdapter(private val context: Context) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PayHistroyAdapter.Holder>() {

    private val list = mutableListOf<IncomeHistoryBean.ListBean>()

    fun setData(data: List<IncomeHistoryBean.ListBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PayHistroyAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_property_record, parent, false))

    override fun onBindViewHolder(holder: PayHistroyAdapter.Holder, position: Int) {
        val bean = list[position]
        holder.title.text = bean.title
        // The amount always gets a leading plus, so an earning of 12 shows +12.
        holder.amount.text = "+${bean.earning}"
        holder.time.text = bean.create_time
    }

    override fun getItemCount() = list.size
}
