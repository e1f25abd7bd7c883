/*
 * Shows a paged user list in an XRecyclerView, fetched from one of two NetService endpoints picked
 * by the isCallOn argument. getInstance puts that flag into the arguments bundle, and initView
 * reads it, sets up the list with pull-to-refresh and load-more, and asks for the first page. Both
 * gestures go through getData, which resets page to 1 on refresh. Each successful response
 * replaces or appends the adapter data and moves page forward by one.
 */
package com.renvania.voice.ui.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CallOnBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * As the list's loading listener, this fragment receives pull-to-refresh as onRefresh and
 * scroll-to-end as onLoadMore.
 */
class CallOnFragment : BaseFragment(), XRecyclerView.LoadingListener {
    override fun getLayoutId(): Int = R.layout.fragment_call_on

    /**
     * The default is overwritten in initView; true selects getVisitRecord and false selects
     * getFootprintRecord.
     */
    private var isCallOn: Boolean = true
    private var adapter: CallOnUserAdapter? = null

    companion object {
        fun getInstance(isCallOn: Boolean): CallOnFragment {
            val fragment = CallOnFragment()
            val bundle = Bundle()
            // This key must match the one read back in initView.
            bundle.putBoolean("isCallOn", isCallOn)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun initView(view: View) {
        // The !! throws if the fragment was built without an arguments bundle, for example by
        // calling the constructor instead of getInstance.
        isCallOn = arguments?.getBoolean("isCallOn")!!
        adapter = CallOnUserAdapter(context)
        requireView().findViewById<XRecyclerView>(R.id.rv_user).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<XRecyclerView>(R.id.rv_user).setPullRefreshEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.rv_user).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.rv_user).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.rv_user).adapter = adapter
        // The first load uses type 0, so page starts at 1 and the adapter contents are replaced,
        // not appended.
        getData(0)
    }

    override fun onRefresh() {
        getData(0)
    }

    override fun onLoadMore() {
        getData(1)
    }

    // type 0 reloads from the first page, any other type appends the next page
    private fun getData(type: Int) {
        if (type == 0) {
            // After two successful loads page is 3; a refresh sets it back to 1 before the request
            // is sent.
            page = 1
        }
        if (isCallOn) {
            NetService.getInstance(requireContext()).getVisitRecord(page, object : Callback<List<CallOnBean>>() {
                override fun onSuccess(nextPage: Int, list: List<CallOnBean>, code: Int) {
                    // The type captured when the request was made decides which list indicator is
                    // stopped and whether the data replaces or appends.
                    if (type == 0) {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).refreshComplete()
                        adapter!!.setData(list)
                    } else {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).loadMoreComplete()
                        adapter!!.addData(list)
                    }
                    // page moves forward only on success: requesting page 1 and succeeding sets
                    // page to 2, which the next onLoadMore then asks for.
                    this@CallOnFragment.page = this@CallOnFragment.page + 1
                }

                // A failure leaves page unchanged, so the next load requests the same page again.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    if (type == 0) {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).refreshComplete()
                    } else {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).loadMoreComplete()
                    }
                }

                override fun noMore() {
                    super.noMore()
                    // The list is marked as having no more pages.
                    requireView().findViewById<XRecyclerView>(R.id.rv_user).setNoMore(true)
                }

                override fun isAlive(): Boolean = this@CallOnFragment.isAlive()
            })
        } else {
            // This branch is handled the same way as the visit-record branch above and shares the
            // same page counter.
            NetService.getInstance(requireContext()).getFootprintRecord(page, object : Callback<List<CallOnBean>>() {
                override fun onSuccess(nextPage: Int, list: List<CallOnBean>, code: Int) {
                    if (type == 0) {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).refreshComplete()
                        adapter!!.setData(list)
                    } else {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).loadMoreComplete()
                        adapter!!.addData(list)
                    }
                    this@CallOnFragment.page = this@CallOnFragment.page + 1
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    if (type == 0) {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).refreshComplete()
                    } else {
                        requireView().findViewById<XRecyclerView>(R.id.rv_user).loadMoreComplete()
                    }
                }

                override fun noMore() {
                    super.noMore()
                    requireView().findViewById<XRecyclerView>(R.id.rv_user).setNoMore(true)
                }

                override fun isAlive(): Boolean = this@CallOnFragment.isAlive()
            })
        }
    }

}
