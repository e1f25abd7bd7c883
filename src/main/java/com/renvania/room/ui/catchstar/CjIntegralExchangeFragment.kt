/*
 * Shows the points-exchange list and the user's current points, and sends an exchange request when
 * the adapter reports a tapped item. initView wires the header buttons to the parent CJDialog,
 * builds the adapter with a listener that calls exchangeGift, attaches it to rv_exchange and then
 * calls refresh. refresh starts two independent requests: one fills the list and one fills
 * tv_integral. A successful exchange calls refresh again, so both views reload.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.bean.CJntegralExchangeBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.room.R

/**
 * 积分兑换
 */
class CjIntegralExchangeFragment : BaseFragment() {
    /**
     * Set in initView, so refresh or loadExchangeList must not run before initView, or reading
     * this lateinit throws.
     */
    private lateinit var adapter: CjIntegralExchangeAdapter
    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_exchange

    override fun initView(view: View) {
        (getView()?.findViewById<View>(R.id.tv_exchage_record) as ImageView).setOnClickListener { onExchangeRecordClicked(it) }
        (getView()?.findViewById<View>(R.id.back_iv) as ImageView).setOnClickListener { onBackClicked(it) }
        (getView()?.findViewById<View>(R.id.tv_rule) as ImageView).setOnClickListener { onRuleClicked(it) }
        // The listener passes only the tapped bean's type and id, and exchangeGift sends both as
        // strings.
        adapter = CjIntegralExchangeAdapter(object : CjIntegralExchangeAdapter.OnExchangeListener {
            override fun onExchange(bean: CJntegralExchangeBean) {
                exchangeGift(bean.type,bean.id)
            }

        })
        (getView()?.findViewById<View>(R.id.rv_exchange) as RecyclerView).layoutManager = LinearLayoutManager(context!!)
        (getView()?.findViewById<View>(R.id.rv_exchange) as RecyclerView).adapter = adapter
        refresh()
    }

    /**
     * Public so the host can reload. The two loads are started one after the other and neither
     * depends on the other's result.
     */
    fun refresh() {
        loadExchangeList()
        loadActivityIntegral()
    }

    /**
     * Navigation goes through the parent, so this fragment must be a child of CJDialog or the cast
     * throws.
     */
    private fun onBackClicked(view: View) {
        (parentFragment as CJDialog).goBack()
    }

    private fun onExchangeRecordClicked(view: View) {
        (parentFragment as CJDialog).showExchangeRecord()
    }

    private fun onRuleClicked(view: View) {
        (parentFragment as CJDialog).showRule()
    }

     fun loadExchangeList() {
        NetService.getInstance(context!!).getGiftIntegralList( object : Callback<List<CJntegralExchangeBean>>(){
            override fun onSuccess(nextPage: Int, list: List<CJntegralExchangeBean>, code: Int) {
                // Replaces the whole list with the response, so an empty list clears it.
                adapter.setNewData(list)
            }

            override fun isAlive(): Boolean =isFragmentAlive()
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }
        })
    }

    private fun loadActivityIntegral() {
        NetService.getInstance(context!!).getActivityIntegral( object : Callback<CJintegralActivityIntegralBean>(){
            override fun onSuccess(nextPage: Int, bean: CJintegralActivityIntegralBean, code: Int) {
                // The label is written only while the fragment is alive, so a late response leaves
                // the view untouched.
                if (isFragmentAlive()){
                    (getView()?.findViewById<View>(R.id.tv_integral) as TextView).text= "当前积分：${bean.activity_integral}"
                }
            }
            override fun isAlive(): Boolean =isFragmentAlive()
            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }
        })
    }

     fun exchangeGift(type: Int, id: Int) {
        NetService.getInstance(context!!).integralExchange(type.toString(),id.toString(),object :Callback<Any>(){
            override fun onSuccess(nextPage: Int, bean: Any, code: Int) {
                // isAlive delegates to isFragmentAlive, so the toast and reload are skipped once
                // the fragment is gone.
                if (isAlive()){
                    ToastHelper.show(context!!,"兑换成功")
                    refresh()
                }

            }

            override fun isAlive(): Boolean =isFragmentAlive()
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Shows the message from the failed exchange; the list and points keep their old
                // values.
                ToastHelper.show(context!!,msg)
            }
        })
    }

}
