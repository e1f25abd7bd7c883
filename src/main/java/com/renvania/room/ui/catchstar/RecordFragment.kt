/*
 * Shows a paged list of egg records for CJDialog's current egg id, with both pull-to-refresh and
 * load-more on one XRecyclerView. The fragment is itself the loading listener. onRefresh and
 * setUserVisibleHint reset currentPage to 1, and onLoadMore advances it. loadData then sends the
 * request with a LoadDataCallback tagged as either refresh or load-more. The callback replaces or
 * appends the adapter's data and ends the matching spinner. It switches load-more off once
 * currentPage equals the server's last_page.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

class RecordFragment : BaseFragment(), XRecyclerView.LoadingListener {
    private lateinit var adapter: RecordAdapter
    /**
     * Kept from initView so the callback can find the list after the response arrives.
     */
    private lateinit var rootView: View

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_record
    }

    override fun initView(view: View) {
        rootView = view
        view.findViewById<FrameLayout>(R.id.content_fl).setOnClickListener { (parentFragment as CJDialog).closeDialog() }
        view.findViewById<XRecyclerView>(R.id.record_rv).layoutManager = LinearLayoutManager(context)
        adapter = RecordAdapter()
        view.findViewById<XRecyclerView>(R.id.record_rv).adapter = adapter
        // The fragment's own onRefresh and onLoadMore act as the listener.
        view.findViewById<XRecyclerView>(R.id.record_rv).setLoadingListener(this)
        view.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        view.findViewById<XRecyclerView>(R.id.record_rv).setPullRefreshEnabled(true)
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CJDialog).goBack() }
    }

    private fun loadData(type: Int) {
        // currentPage is read when the call is made, so every caller sets it first.
        NetService.getInstance(context!!).eggRecord(CJDialog.Companion.getEggId(), currentPage, LoadDataCallback(type, this))
    }

    public override fun onRefresh() {
        currentPage = 1
        // Turned back on because a success on the last page may have switched load-more off.
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        loadData(refreshType)
    }

    public override fun onLoadMore() {
        // The page advances before the request, so after page 1 a load-more asks for page 2; a
        // failed load-more steps it back.
        currentPage += 1
        loadData(loadMoreType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads every time the fragment becomes visible, as a refresh starting at page 1.
        if (isVisibleToUser) {
            currentPage = 1
            // The ?. calls skip the list update when the view has not been created yet.
            view?.findViewById<XRecyclerView>(R.id.record_rv)?.setLoadingMoreEnabled(true)
            loadData(refreshType)
        }
    }

    /**
     * A nested class that holds its owner explicitly. The type it carries decides whether a result
     * replaces the list or is appended to it.
     */
    private class LoadDataCallback(private val type: Int, owner: RecordFragment) : Callback<EggRecordBean>() {
        private val owner: RecordFragment

        public override fun onSuccess(nextPage: Int, bean: EggRecordBean, code: Int) {
            // The owner supplies refreshType and loadMoreType, so the tag passed by onRefresh or
            // onLoadMore matches here.
            if (type == owner.refreshType) {
                owner.adapter.setNewData(bean.data)
                owner.rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
            } else if (type == owner.loadMoreType) {
                owner.adapter.addData(bean.data)
                owner.rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
            }
            // Example: if last_page is 3, the success for page 3 disables load-more. A refresh or
            // the fragment becoming visible turns it back on.
            if (owner.currentPage == bean.last_page) {
                owner.rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(false)
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            if (type == owner.refreshType) {
                owner.rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
            } else if (type == owner.loadMoreType) {
                owner.rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                owner.currentPage -= 1
            }
            // The error message is shown only while the owner still has a context.
            owner.context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        }
        /**
         * Reports alive only while the owner is added and still has its view.
         */
        override fun isAlive() = owner.isAdded && owner.view != null

        init {
            this.owner = owner
        }
    }
}
