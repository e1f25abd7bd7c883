/*
 * Shows the withdrawal history as a paged list in an XRecyclerView. loadData drives both
 * pull-to-refresh and load-more. A refresh resets page to 1 and re-enables loading more; each
 * success then stores the server's next page, replaces or appends rows, and lets LoadHelper choose
 * the empty or content state. noMore turns off further loading, and an error shows LoadHelper's
 * error state with a retry that refreshes.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CashOutRecordBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * 提现记录
 */
class CashOutRecordActivity : BaseActivity(), XRecyclerView.LoadingListener {

    companion object {
        fun newIntent(context: Context) = Intent(context, CashOutRecordActivity::class.java)
    }

    /**
     * Each row's title is 提现到 followed by way and status, and an amount of 100 shows as -100.
     */
    private val adapter = object : BaseQuickAdapter<CashOutRecordBean, BaseViewHolder>(R.layout.item_property_record) {
        override fun convert(helper: BaseViewHolder, item: CashOutRecordBean) {
            helper.getView<TextView>(R.id.title_tv).text = "提现到${item.way} ${item.status}"
            helper.getView<TextView>(R.id.amount_tv).text = "-${item.amount}"
            helper.getView<TextView>(R.id.time_tv).text = item.create_time
        }
    }
    private val loadHelper = LoadHelper()

    override fun getLayoutId(): Int = R.layout.activity_cash_out_record

    override fun initView() {
        val list = findViewById<XRecyclerView>(R.id.record_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.setLoadingListener(this)
        // LoadHelper is bound before the first request, so its empty, content and error states
        // have a view to act on.
        loadHelper.bindView(list)
        loadData(TYPE_REFRESH)
    }

    private fun loadData(type: Int) {
        val list = findViewById<XRecyclerView>(R.id.record_rv)
        // Only a refresh restarts from page 1 and clears the no-more flag; load-more reuses the
        // page stored by the last success.
        if (type == TYPE_REFRESH) {
            page = 1
            list.setNoMore(false)
        }
        NetService.getInstance(this).cashOutRecord(page, object : Callback<List<CashOutRecordBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<CashOutRecordBean>, code: Int) {
                // The next request starts from the page the server returned.
                page = nextPage
                if (type == TYPE_REFRESH) adapter.setNewData(bean) else adapter.addData(bean)
                // Emptiness is judged on all rows held, so an empty later page after earlier rows
                // still shows content.
                if (adapter.data.isEmpty()) loadHelper.showEmpty() else loadHelper.showContent(nextPage)
                // Both indicators are completed whichever kind of load ran.
                list.refreshComplete()
                list.loadMoreComplete()
            }

            override fun noMore() {
                list.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                // The retry always refreshes from page 1, even when it was a load-more that
                // failed.
                loadHelper.showError(code) { loadData(TYPE_REFRESH) }
            }

            override fun isAlive() = isLive
        })
    }

    override fun onRefresh() = loadData(TYPE_REFRESH)

    override fun onLoadMore() = loadData(TYPE_LOADMROE)
}
