/*
 * Recharge screen. It loads recharge options into a three-column grid, tracks one selected option
 * by position, and on pay asks the server for an order and passes its order_info to the Alipay
 * SDK. The balance is fetched in every onResume and again after a successful payment, so it also
 * refreshes when the user comes back from the property detail screen.
 */
package com.renvania.voice.ui.pay

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.PayOrderBean
import com.renvania.base.bean.RechargeBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R

/**
 * 充值（/app/pay）：选一个档位，经支付宝支付，到账后钻石余额随之更新
 */
class PayActivity : BaseActivity() {

    /**
     * Adapter position of the chosen option. It starts at 0, so the first option is preselected
     * once data arrives.
     */
    private var selected = 0

    private val adapter = object : BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_recharge, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: RechargeBean) {
            helper.getView<TextView>(R.id.diamonds_tv).text = "${item.diamonds}钻石"
            helper.getView<TextView>(R.id.money_tv).text = "¥${item.money}"
            // The highlight is computed from the selected field, so every row must be rebound for
            // the old highlight to clear.
            helper.itemView.isSelected = helper.adapterPosition == selected
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pay

    override fun initView() {
        findViewById<TextView>(R.id.right_tv).setOnClickListener {
            startActivity(Intent(this, PropertyDetailActivity::class.java))
        }
        findViewById<RecyclerView>(R.id.recharge_rv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recharge_rv).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            selected = position
            // The whole grid is rebound because the previously selected row also changes.
            adapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.pay_tv).setOnClickListener { pay() }
        NetService.getInstance(this).rechargeList(object : Callback<List<RechargeBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<RechargeBean>, code: Int) {
                adapter.setNewData(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive() = isLive
        })
    }

    override fun onResume() {
        super.onResume()
        loadBalance()
    }

    private fun loadBalance() {
        NetService.getInstance(this).getDiamonds(object : Callback<DiamondsBean>() {
            override fun onSuccess(nextPage: Int, bean: DiamondsBean, code: Int) {
                findViewById<TextView>(R.id.diamonds_tv).text = bean.balance
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive() = isLive
        })
    }

    private fun pay() {
        // Returns without doing anything when the list is empty or selected lies outside it, for
        // example before rechargeList has answered.
        val option = adapter.data.getOrNull(selected) ?: return
        NetService.getInstance(this).rechargeOrder(option.id, object : Callback<PayOrderBean>() {
            override fun onSuccess(nextPage: Int, bean: PayOrderBean, code: Int) {
                // 支付宝要求在子线程中调起支付
                Thread {
                    // payV2 blocks until the payment flow ends and then returns a map of result
                    // fields.
                    val result = PayTask(this@PayActivity).payV2(bean.order_info, true)
                    // Toasts and loadBalance touch the UI, so the result is handled back on the
                    // main thread.
                    runOnUiThread {
                        // Only the status "9000" counts as a completed charge here. Any other
                        // value shows the unfinished message and does not reload the balance.
                        if (result["resultStatus"] == "9000") {
                            ToastUtils.showShort("充值成功")
                            loadBalance()
                        } else {
                            ToastUtils.showShort("支付未完成")
                        }
                    }
                }.start()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive() = isLive
        })
    }
}
