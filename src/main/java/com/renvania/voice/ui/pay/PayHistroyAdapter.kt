/*
 * Binds recharge records to item_property_record rows: a summary line, the diamond amount and the
 * creation time.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.PayHistroyBean
import com.renvania.voice.R

/**
 * 充值记录
 */
class PayHistroyAdapter(private val list: List<PayHistroyBean>, private val context: Context) :
    RecyclerView.Adapter<PayHistroyAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title_tv)
        val amount: TextView = view.findViewById(R.id.amount_tv)
        val time: TextView = view.findViewById(R.id.time_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_property_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        // status 1 shows 已到账 and any other value shows 未支付. For example, pay_way 支付宝, money 30 and
        // status 1 give "支付宝充值30元 已到账".
        holder.title.text = "${bean.pay_way}充值${bean.money}元 ${if (bean.status == 1) "已到账" else "未支付"}"
        holder.amount.text = "+${bean.diamonds}钻石"
        holder.time.text = bean.create_time
    }

    /**
     * Reads the size of the list held by reference, so any change to that list needs a notify call
     * on this adapter.
     */
    override fun getItemCount() = list.size
}
