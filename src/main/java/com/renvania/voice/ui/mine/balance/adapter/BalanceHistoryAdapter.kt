/*
 * Shows balance records from a list that the caller owns and passes in. The adapter never changes
 * that list, so after editing it the caller has to notify the adapter.
 */
package com.renvania.voice.ui.mine.balance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.voice.R
import com.renvania.voice.ui.pay.PayHistroyAdapter

/**
 * 余额明细
 */
class BalanceHistoryAdapter(private val list: MutableList<BalanceHistoryBean>, private val context: Context) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PayHistroyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PayHistroyAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_property_record, parent, false))

    override fun onBindViewHolder(holder: PayHistroyAdapter.Holder, position: Int) {
        val bean = list[position]
        holder.title.text = bean.title
        // Only positive amounts get a plus sign: 50 shows +50, -30 shows -30 through its own
        // minus, and 0 shows 0.
        holder.amount.text = if (bean.diamonds > 0) "+${bean.diamonds}" else bean.diamonds.toString()
        holder.time.text = bean.create_time
    }

    override fun getItemCount() = list.size
}
