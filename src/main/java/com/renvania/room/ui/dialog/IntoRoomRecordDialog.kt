/*
 * Shows a paged list of the current chat room's records in a bottom dialog, fetched from
 * NetService by room id and page number. bindView connects the RecyclerView and the refresh
 * layout's pull-to-refresh and load-more gestures to loadPage, then starts a first refresh. Every
 * call to loadPage shares the page counter. A refresh resets it to 1, and each success stores the
 * next page that the callback reports. Refresh results replace the adapter's data, while load-more
 * results are added to it.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.IntoRoomListBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.IntoRoomRecordAdapter
import kotlinx.android.synthetic.main.dialog_into_room_record.view.*

class IntoRoomRecordDialog : BaseBottomDialog(){
    // Page to request next. It is reset to 1 on refresh and then taken from the nextPage passed to
    // onSuccess.
    private var page = 1
    private val refreshType = 0
    private val loadMoreType = 1

    private val adapter by lazy {
        IntoRoomRecordAdapter()
    }

    // Assigned in bindView before the first loadPage call, because loadPage and its callbacks
    // reach the refresh layout through it.
    private lateinit var parentView: View

    override fun getLayoutRes(): Int = R.layout.dialog_into_room_record

    override fun bindView(v: View) {
        parentView = v
        v.record_rv.layoutManager = LinearLayoutManager(requireContext())
        parentView.record_rv.adapter = adapter
        parentView.refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(refreshType)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(loadMoreType)
            }
        })
        // The first load runs as a refresh, so it requests page 1 and replaces the list.
        loadPage(refreshType)
    }

    private fun loadPage(type: Int){
        if (type == refreshType){
            page = 1
            // noMore may have turned load-more off on an earlier pass, so a refresh turns it back
            // on.
            parentView.refresh_layout.setEnableLoadMore(true)
        }
        NetService.getInstance(requireContext())
            .intoRoomRecord(
                ChatRoomManager.getRoomId(),
                page,
                object : Callback<IntoRoomListBean>() {
                    override fun onSuccess(nextPage: Int, bean: IntoRoomListBean, code: Int) {
                        page = nextPage
                        if (type == refreshType) {
                            parentView.refresh_layout.finishRefresh()
                            adapter.setNewData(bean.list)
                        } else {
                            parentView.refresh_layout.finishLoadMore()
                            adapter.addData(bean.list)
                        }
                    }

                    // Passes the dialog's isLive flag to the callback.
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    // Turning load-more off stops further onLoadMore calls until the next refresh
                    // turns it back on.
                    override fun noMore() {
                        super.noMore()
                        parentView.refresh_layout.setEnableLoadMore(false)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                        // Ends whichever gesture started this request. page is left as it was, so
                        // the next load-more asks for the same page again.
                        if (type == refreshType) parentView.refresh_layout.finishRefresh() else parentView.refresh_layout.finishLoadMore()
                    }
                })
    }
}
