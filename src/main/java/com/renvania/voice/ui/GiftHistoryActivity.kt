/*
 * Two tab texts switch the record type shown in one paged list. Each switch builds a new adapter
 * for that type and refreshes from page 1, and pull-to-refresh and load-more reuse the same
 * loadData. A reply whose captured type no longer matches the current tab is dropped, and each
 * reply's groups are flattened into one list of gifts.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.GiftHistoryBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * 礼物记录：收到的（type 0）与送出的（type 1）
 */
class GiftHistoryActivity : BaseActivity(), XRecyclerView.LoadingListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GiftHistoryActivity::class.java))
        }
    }

    /**
     * Holds the current tab, 0 or 1; loadData sends it and compares it against each reply's
     * captured value.
     */
    private var type = 0
    private lateinit var adapter: GiftHistoryAdapter
    private val loadHelper = LoadHelper()

    override fun getLayoutId(): Int = R.layout.activity_gift_history

    override fun initView() {
        val list = findViewById<XRecyclerView>(R.id.gift_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.setLoadingListener(this)
        loadHelper.bindView(list)
        findViewById<TextView>(R.id.received_tv).setOnClickListener { switchType(0) }
        findViewById<TextView>(R.id.sent_tv).setOnClickListener { switchType(1) }
        switchType(0)
    }

    private fun switchType(type: Int) {
        this.type = type
        findViewById<TextView>(R.id.received_tv).isSelected = type == 0
        findViewById<TextView>(R.id.sent_tv).isSelected = type == 1
        // A fresh adapter for each switch clears the previous tab's rows before the new refresh
        // returns.
        adapter = GiftHistoryAdapter(this, type)
        findViewById<XRecyclerView>(R.id.gift_rv).adapter = adapter
        loadData(TYPE_REFRESH)
    }

    private fun loadData(loadType: Int) {
        val list = findViewById<XRecyclerView>(R.id.gift_rv)
        if (loadType == TYPE_REFRESH) {
            page = 1
            list.setNoMore(false)
        }
        // Captures the tab at request time so that a late reply for the old tab can be recognised.
        val requested = type
        NetService.getInstance(this).giftHistory(type, page, object : Callback<GiftHistoryBean>() {
            override fun onSuccess(nextPage: Int, bean: GiftHistoryBean, code: Int) {
                // Example: the user taps sent while the received request is in flight; the
                // received reply arrives with requested 0 and type 1, and it is ignored, so page
                // and rows stay untouched.
                if (requested != type) return
                page = nextPage
                // Each entry of bean.list carries its own data list; flatMap joins them in order,
                // so groups of 2 and 3 gifts become 5 rows.
                val gifts = bean.list.flatMap { it.data }
                if (loadType == TYPE_REFRESH) adapter.setData(gifts) else adapter.addData(gifts)
                // Emptiness is judged only on a refresh's own result, so a load-more page with no
                // rows keeps the content shown.
                if (loadType == TYPE_REFRESH && gifts.isEmpty()) loadHelper.showEmpty() else loadHelper.showContent(nextPage)
                list.refreshComplete()
                list.loadMoreComplete()
            }

            override fun noMore() {
                list.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                // Retry always reloads page 1 of the tab that is current at that moment.
                loadHelper.showError(code) { loadData(TYPE_REFRESH) }
            }

            override fun isAlive() = isLive
        })
    }

    override fun onRefresh() = loadData(TYPE_REFRESH)

    override fun onLoadMore() = loadData(TYPE_LOADMROE)
}
