/*
 * Lists the user's exchange records in a pull-to-refresh XRecyclerView with page-based loading.
 * initView sets the adapter and hooks the refresh and load-more gestures to loadRecords with the
 * matching type. It turns on pull-to-refresh, turns off load-more and starts with a refresh load.
 * loadRecords keeps the page counter: a refresh resets it to 1, and each success advances it. The
 * result then either replaces the adapter's data or is appended to it.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CJntegralExchangeRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

/**
 * 我的兑换记录
 */
class CjIntegralExchangeRecordFragment : BaseFragment() {
    /**
     * Next page to request. It starts at 1 and goes up by one after every successful response.
     */
    private var page: Int = 1
    private lateinit var adapter: CjIntegralExchangeRecordAdapter

    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_exchange_record

    override fun initView(view: View) {
        adapter = CjIntegralExchangeRecordAdapter()
        (getView()?.findViewById<View>(R.id.back_iv) as ImageView).setOnClickListener {
            onBackClicked(
                it
            )
        }
        (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                loadRecords(getLoadMoreType())
            }

            override fun onRefresh() {
                loadRecords(getRefreshType())
            }

        })
        (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).layoutManager = LinearLayoutManager(context!!)
        (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).adapter = adapter
        (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).setPullRefreshEnabled(true)
        (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).setLoadingMoreEnabled(false)
        loadRecords(getRefreshType())
    }

    private fun onBackClicked(view: View) {
        (parentFragment as CJDialog).goBack()
    }

    private fun loadRecords(pageToLoad: Int) {
        // 刷新时从第一页开始
        if (pageToLoad == getRefreshType())
            page = 1
        // page is read when the request is sent. Example: a refresh sends page 1 and success
        // leaves page at 2, so a following load-more asks for page 2 and appends the result.
        NetService.getInstance(context!!).getEggExchangeRecord(page, object : Callback<List<CJntegralExchangeRecordBean>>() {
            override fun onSuccess(nextPage: Int, list: List<CJntegralExchangeRecordBean>, code: Int) {
                page++
                if (pageToLoad == getRefreshType()) {
                    (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).refreshComplete()
                    adapter.setNewData(list)
                } else {
                    (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).loadMoreComplete()
                    adapter.addData(list)
                }
            }

            // Marks the list as having no further pages.
            override fun noMore() {
                (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).setNoMore(true)
            }

            // page is not advanced on failure, so the next load-more asks for the same page again.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                (getView()?.findViewById<View>(R.id.rv_record) as XRecyclerView).refreshComplete()
            }

            override fun isAlive(): Boolean =isFragmentAlive()
        })
    }
}
