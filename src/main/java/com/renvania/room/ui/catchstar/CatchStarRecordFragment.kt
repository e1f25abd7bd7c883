/*
 * Lists egg-smash records page by page in a pull-to-refresh, load-more list inside
 * CatchStarDialog. onRefresh, onLoadMore and becoming visible each set currentPage and call
 * loadData with a mode, which requests that page for the current egg type. RecordCallback carries
 * the mode back: refreshType replaces the adapter data, and loadMoreType appends to it. Reaching
 * last_page switches load-more off until the next refresh. Both navigation handlers cast
 * parentFragment to CatchStarDialog, so this fragment must be hosted there.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

class CatchStarRecordFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var rootView: View
    private lateinit var adapter: RecordAdapter

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_catch_star_record
    }

    override fun initView(view: View) {
        rootView = view
        view.findViewById<FrameLayout>(R.id.content_fl).setOnClickListener { (parentFragment as CatchStarDialog).dismiss() }

        rootView.findViewById<XRecyclerView>(R.id.record_rv).let {
            it.layoutManager = LinearLayoutManager(context)
            adapter = RecordAdapter()
            it.adapter = adapter
            it.setLoadingListener(this)
            it.setLoadingMoreEnabled(true)
            it.setPullRefreshEnabled(true)
        }

        rootView.findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).back()
        }
    }

    /**
     * type only chooses how the reply is applied; the page fetched is always the shared
     * currentPage at call time.
     */
    private fun loadData(type: Int) {
        NetService.getInstance(context!!)
            .eggRecord(CatchStarDialog.getEggType(), currentPage, RecordCallback(type))
    }

    /**
     * Despite its name, page holds the mode passed to loadData, which is compared against
     * refreshType and loadMoreType.
     */
    inner class RecordCallback(private val page: Int) : Callback<EggRecordBean>() {
        override fun onSuccess(requestId: Int, o: EggRecordBean, code: Int) {
            handleRecords(requestId, o, code)
        }

        private fun handleRecords(requestId: Int, o: EggRecordBean, code: Int) {

            if (page == refreshType) {
                adapter.setNewData(o.data)
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
            } else if (page == loadMoreType) {
                adapter.addData(o.data)
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
            }
            // Compares currentPage at reply time with the server's last page; for example, with
            // last_page 3, the reply for page 3 turns load-more off.
            if (currentPage == o.last_page) {
                rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(false)
            }
        }

        override fun isAlive(): Boolean {
            // Reports alive only while the fragment is added and still has a view.
            return isAdded && view != null
        }

        override fun onError(msg: String, throwable: Throwable, requestId: Int) {
            if (page == refreshType) {
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
            } else if (page == loadMoreType) {
                rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                // Rolls back the increment made in onLoadMore, so the next load-more asks for the
                // same page again.
                currentPage -= 1
            }
            ToastUtils.showShort(msg)
        }

    }

    override fun onRefresh() {
        // Restarting at page 1 and re-enabling load-more undoes an earlier end-of-list state.
        currentPage = 1
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        loadData(refreshType)
    }

    override fun onLoadMore() {
        currentPage += 1
        loadData(loadMoreType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible, the list reloads from page 1. The view is
        // null-checked because this hint can arrive before the view exists.
        if (isVisibleToUser) {
            currentPage = 1
            view?.findViewById<XRecyclerView>(R.id.record_rv)?.setLoadingMoreEnabled(true)
            loadData(refreshType)
        }
    }

}
