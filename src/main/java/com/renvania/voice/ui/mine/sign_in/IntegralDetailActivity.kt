/*
 * Lists point-detail records in an XRecyclerView that supports pull-to-refresh and load-more. Both
 * gestures go through loadData, which resets the page on refresh and then replaces or appends rows
 * from the response. LoadHelper, bound to the same list, switches between the content, empty and
 * error states.
 */
package com.renvania.voice.ui.mine.sign_in

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.IntegralDetailBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * 积分明细（/mine/integralDetail）
 */
class IntegralDetailActivity : BaseActivity(), XRecyclerView.LoadingListener {

    private val adapter = IntegralDetailAdapter()
    /**
     * Bound to the list in initView before the first load, so its state calls always have a view
     * to act on.
     */
    private val loadHelper = LoadHelper()

    override fun getLayoutId(): Int = R.layout.activity_integral_detail

    override fun initView() {
        val list = findViewById<XRecyclerView>(R.id.detail_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.setLoadingListener(this)
        loadHelper.bindView(list)
        loadData(TYPE_REFRESH)
    }

    private fun loadData(type: Int) {
        val list = findViewById<XRecyclerView>(R.id.detail_rv)
        // A refresh starts again from page 1 and clears the no-more flag, so load-more works again
        // after the end was reached.
        if (type == TYPE_REFRESH) {
            page = 1
            list.setNoMore(false)
        }
        NetService.getInstance(this).integralDetail(page, object : Callback<IntegralDetailBean>() {
            override fun onSuccess(nextPage: Int, bean: IntegralDetailBean, code: Int) {
                page = nextPage
                if (type == TYPE_REFRESH) adapter.setNewData(bean.list) else adapter.addData(bean.list)
                // Emptiness is judged on the whole adapter, not on this response, so an empty
                // later page still leaves the content shown.
                if (adapter.data.isEmpty()) loadHelper.showEmpty() else loadHelper.showContent(nextPage)
                list.refreshComplete()
                // Both completion calls run whatever the type, so whichever indicator is spinning
                // stops.
                list.loadMoreComplete()
            }

            override fun noMore() {
                list.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                // The retry action always reloads from page 1, even when a load-more failed.
                loadHelper.showError(code) { loadData(TYPE_REFRESH) }
            }

            override fun isAlive() = isLive
        })
    }

    override fun onRefresh() = loadData(TYPE_REFRESH)

    override fun onLoadMore() = loadData(TYPE_LOADMROE)
}
