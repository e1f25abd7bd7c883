/*
 * Shows a paged history of records for one type in a pull-to-refresh list. Opening the dialog
 * fetches page 1. Refreshing resets to page 1 and replaces the list, and loading more moves to the
 * next page and appends to it. Each reply also ends the refresh or load-more animation. When the
 * server reports no more pages, load-more is switched off until the next refresh. Closing the
 * dialog notifies the dismiss listener first.
 */
package com.renvania.room.ui.grabsugar

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ui.adapter.GrabSugarRecordListAdapter

class GrabSugarRecordDialog(
    context: Context,
    private val type: Int,
    private val dismissListener: GrabSugarDialog.OnDismissListener
) : Dialog(context, R.style.common_dialog) {

    /**
     * Page currently being requested, starting at 1. getRecord reads it both to build the request
     * and to decide whether a reply replaces or appends.
     */
    private var page = 1
    /**
     * Backing list shared with the adapter and filled in place, so every change must be followed
     * by notifyDataSetChanged. Each element is itself a list, as delivered in bean.list.
     */
    private val data = ArrayList<List<GrabSugarRecordBean.ListBean>>()
    private val recordAdapter: GrabSugarRecordListAdapter by lazy {
        GrabSugarRecordListAdapter(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_record)
        setCanceledOnTouchOutside(true)

        val view = findViewById<RecyclerView>(R.id.content_rv)
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = recordAdapter

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // noMore switches load-more off, so a refresh has to switch it back on or later
                // pages could never load again.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                getRecord()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter advances before the request, so getRecord asks for the next page,
                // for example page 2 after the first page.
                page++
                getRecord()
            }
        })

        getRecord()
    }

    /**
     * The listener is notified before the dialog really closes, whether it was closed by code or
     * by a tap outside.
     */
    override fun dismiss() {
        dismissListener.dismiss()
        super.dismiss()
    }

    private fun getRecord() {
        NetService.getInstance(context).candyRecord(type, page, object : Callback<GrabSugarRecordBean>() {
            override fun onSuccess(code: Int, bean: GrabSugarRecordBean, extra: Int) {
                // A page-1 reply replaces the whole list and ends the refresh animation. Any later
                // page is appended and ends the load-more animation.
                if (page == 1) {
                    data.clear()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                data.addAll(bean.list)
                recordAdapter.notifyDataSetChanged()
            }

            override fun noMore() {
                super.noMore()
                // Stays off until onRefresh turns it back on.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Whichever animation this request started is ended, and the list keeps its
                // current contents.
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
            }

            override fun isAlive(): Boolean {
                return true
            }
        })
    }

}
