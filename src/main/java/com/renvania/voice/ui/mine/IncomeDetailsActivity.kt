/*
 * Shows the user's income history in a vertical list. initView builds a BalanceAdapter, attaches
 * it to rv_income_info with pull-to-refresh and load-more turned off, and then calls initToolbar.
 * initToolbar requests the history from NetService and hands the returned list to the adapter. The
 * adapter must exist before initToolbar runs, because the success callback dereferences it with
 * !!. The companion start method opens the screen from elsewhere, and the lifecycle overrides at
 * the end report each event to NBS tracing hooks around the superclass call.
 */
package com.renvania.voice.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.balance.adapter.BalanceAdapter
import kotlinx.android.synthetic.main.activity_income_detail.*

/**
 * @describe 收益明细
 *
 */
class IncomeDetailsActivity : BaseActivity() {
    // 交易记录
    private var balanceAdapter: BalanceAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_income_detail
    }

    override fun initView() {
        balanceAdapter = BalanceAdapter(this)
        // With both gestures off, the list is filled by the initToolbar call at the end of
        // initView rather than by the user pulling.
        rv_income_info.setPullRefreshEnabled(false)
        rv_income_info.setLoadingMoreEnabled(false)
        rv_income_info.setAdapter(balanceAdapter)
        rv_income_info.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh repeats the whole history request; nothing is paged, so onLoadMore has
                // nothing to fetch.
                initToolbar()
            }

            override fun onLoadMore() {

            }

        })
        rv_income_info.setLayoutManager(LinearLayoutManager(this))
        //初始化收益明细数据
        initToolbar()
    }

    /**
     * 收益明细数据列表
     */
    private fun initToolbar() {
        NetService.getInstance(this@IncomeDetailsActivity).getIncomeHistory(object : Callback<IncomeHistoryBean>() {
            override fun onSuccess(code: Int, bean: IncomeHistoryBean, extra: Int) {
                // Called on both success and error, so any refresh indicator on the list stops
                // whatever the outcome.
                rv_income_info.refreshComplete()
                // Replaces the adapter contents with the returned list. balanceAdapter is set in
                // initView before the first request is made, so the !! holds.
                balanceAdapter!!.setData(bean.getList())
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                rv_income_info.refreshComplete()
            }

            // Ties the callback's liveness check to the activity's isLive flag.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    override fun initData() {

    }

    companion object {

        /**
         * 跳转到收益明细
         */
        @JvmStatic
        fun start(context: Context) {
            // No extras are attached; the screen loads everything it shows from the network.
            val starter = Intent(context, IncomeDetailsActivity::class.java)
            context.startActivity(starter)
        }
    }



    var traceUnit: NBSTraceUnit? = null
    // Each override from here on reports a lifecycle event to NBS tracing, named by the runtime
    // class name. onCreate starts the trace before super, so initialisation falls inside it.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
