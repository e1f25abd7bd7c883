/*
 * Shows the pay history as a paged list with pull-to-refresh and load-more. initView wires
 * history_rv to an adapter over payHistoryBeanList and a LoadHelper, then loads the first page.
 * onRefresh and onLoadMore both go through loadData, whose type argument decides whether the list
 * is replaced or extended. The page field carries the position between requests: a refresh resets
 * it to 1, and each success overwrites it with the page the callback reports. The lifecycle
 * overrides wrap the base calls with NBS instrumentation.
 */
package com.renvania.voice.ui.pay

import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_property_detail.*

class PropertyDetailActivity : BaseActivity(), XRecyclerView.LoadingListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_property_detail
    }

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun initData() {
    }

    private var payHistoryAdapter: PayHistroyAdapter? = null
    private var loadHelper: LoadHelper? = null
    private val payHistoryBeanList = mutableListOf<PayHistroyBean>()

    override fun initView() {
        loadHelper = LoadHelper()
        payHistoryAdapter = PayHistroyAdapter(payHistoryBeanList, this)
        history_rv.layoutManager = LinearLayoutManager(this)
        history_rv.setLoadingListener(this)
        history_rv.setLoadingMoreEnabled(true)
        history_rv.adapter = payHistoryAdapter
        loadHelper!!.bindView(history_rv)
        loadData(0)
    }

    // type 0 reloads from the first page, any other value appends the next page
    private fun loadData(type: Int) {
        if (type == 0) {
            // A refresh turns load-more back on, because noMore may have switched it off after an
            // earlier last page.
            history_rv.setLoadingMoreEnabled(true)
            page = 1
        }
        NetService.getInstance(this).payHistory(
            page,
            object : Callback<List<PayHistroyBean>>() {
                override fun onSuccess(
                    page: Int,
                    bean: List<PayHistroyBean>,
                    total: Int
                ) {
                    // This stores the callback's page so the next onLoadMore sends it. For
                    // example, a refresh sends page 1, and if the callback reports 2, the next
                    // load-more request asks for page 2.
                    this@PropertyDetailActivity.page = page
                    loadHelper!!.showState(total)
                    history_rv.refreshComplete()
                    // Clearing only on a reload keeps the rows already shown when a later page
                    // arrives. Both branches change the list the adapter holds, so one
                    // notifyDataSetChanged covers either case.
                    if (type == 0) {
                        payHistoryBeanList.clear()
                        payHistoryBeanList.addAll(bean)
                    } else {
                        payHistoryBeanList.addAll(bean)
                    }
                    payHistoryAdapter!!.notifyDataSetChanged()
                }

                override fun isAlive(): Boolean {
                    return this@PropertyDetailActivity.isLive
                }

                override fun noMore() {
                    // Load-more stays off until the next refresh turns it back on in loadData.
                    history_rv.setLoadingMoreEnabled(false)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    history_rv.refreshComplete()
                    // The retry action reloads from page 1, even when the failed call was a
                    // load-more.
                    loadHelper!!.showError(code) { loadData(0) }
                }
            })
    }

    override fun onRefresh() {
        loadData(0)
    }

    override fun onLoadMore() {
        loadData(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span includes the base activity's creation.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        // Each lifecycle override brackets its super call the same way, with a begin or state mark
        // before it and an end mark after it where one is called.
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
