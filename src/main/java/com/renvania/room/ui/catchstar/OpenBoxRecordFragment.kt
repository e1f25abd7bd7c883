/*
 * Shows a pull-to-refresh list of open-box records that NetService.getCJFontanaRecord fetches page
 * by page. initView connects the XRecyclerView's listener to loadRecords and then starts a first
 * refresh. loadRecords resets the page counter on a refresh. On success its callback advances the
 * counter and either replaces or appends the adapter's data. Refresh and load-more share one page
 * counter, so a refresh must reset it before the request is built.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R
import kotlinx.android.synthetic.main.fragment_cj_integral_open_box_record.*

class OpenBoxRecordFragment : BaseFragment() {
    private lateinit var adapter: OpenBoxRecordAdapter
    // The page to request next. It starts at 1 and moves forward only after a successful response.
    private var page: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_cj_integral_open_box_record
    }

    override fun initView(view: View) {
        adapter = OpenBoxRecordAdapter()
        tv_open_box_record.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadRecords(refreshType)
            }

            override fun onLoadMore() {
                loadRecords(loadMoreType)
            }
        })
        tv_open_box_record.layoutManager = LinearLayoutManager(context!!)
        tv_open_box_record.adapter = adapter
        tv_open_box_record.setPullRefreshEnabled(true)
        // No code here turns load-more on, so data arrives only through pull-to-refresh and the
        // first call below.
        tv_open_box_record.setLoadingMoreEnabled(false)

        loadRecords(refreshType)
    }

    private fun loadRecords(type: Int) {
        // The reset comes before the request is built, so a refresh always asks for page 1. For
        // example, after two successes page is 3; a refresh then sends 1 and leaves page at 2.
        if (type == refreshType) page = 1
        NetService.getInstance(context!!).getCJFontanaRecord(page, object : Callback<List<CJFontanaRecordBean>>() {
            override fun onSuccess(nextPage: Int, list: List<CJFontanaRecordBean>, code: Int) {
                page++
                if (type == refreshType) {
                    tv_open_box_record.refreshComplete()
                    adapter.setNewData(list)
                } else {
                    tv_open_box_record.loadMoreComplete()
                    adapter.addData(list)
                }
            }

            override fun noMore() {
                tv_open_box_record.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                tv_open_box_record.refreshComplete()
            }

            // Answers with the fragment's own isAlive(), so each request is checked against this
            // fragment's state.
            override fun isAlive() = this@OpenBoxRecordFragment.isAlive()
        })
    }
}
