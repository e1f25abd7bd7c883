/*
 * Shows the pay history as a paged list with pull-to-refresh and load-more. initView builds the
 * adapter around payHistoryBeans and starts a first refresh, and onRefresh and onLoadMore both go
 * through requestHistory. A refresh resets the page to 1 and replaces the rows. A load-more
 * appends the rows, and each success stores the returned page for the next call.
 */
package com.renvania.voice.ui.pay

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_diamonds_histroy.*

class DiamondsHistoryFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private var payHistoryAdapter: PayHistroyAdapter? = null
    private var loadHelper: LoadHelper? = null

    // The adapter reads this same list, so it is changed in place and never replaced.
    private val payHistoryBeans: MutableList<PayHistroyBean> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.fragment_diamonds_histroy
    }

    override fun initView(view: View) {
        loadHelper = LoadHelper()
        payHistoryAdapter = PayHistroyAdapter(payHistoryBeans, requireContext())
        history_rv.layoutManager = LinearLayoutManager(requireContext())
        history_rv.setLoadingListener(this)
        history_rv.setLoadingMoreEnabled(true)
        history_rv.adapter = payHistoryAdapter
        loadHelper!!.bindView(history_rv)
        requestHistory(TYPE_REFRESH)
    }


    // type picks whether the result replaces (TYPE_REFRESH) or extends (TYPE_LOADMORE) the list; a
    // refresh also turns load-more back on after noMore switched it off.
    private fun requestHistory(type: Int) {
        if (type == TYPE_REFRESH) {
            history_rv.setLoadingMoreEnabled(true)
            setPage(1)
        }
        NetService.getInstance(requireContext()).payHistory(page, object : Callback<List<PayHistroyBean>>() {
            override fun onSuccess(i: Int, bean: List<PayHistroyBean>, i1: Int) {
                // Keeps the page value from the callback so the next load-more request asks for
                // it.
                setPage(i)
                loadHelper!!.showState(i1)
                history_rv.refreshComplete()
                if (type == TYPE_REFRESH) {
                    payHistoryBeans.clear()
                    payHistoryBeans.addAll(bean)
                } else {
                    payHistoryBeans.addAll(bean)
                }
                payHistoryAdapter!!.notifyDataSetChanged()
            }


            // Load-more stays off from here until the next refresh enables it again.
            override fun noMore() {
                history_rv.setLoadingMoreEnabled(false)
            }


            override fun onError(msg: String, throwable: Throwable, i: Int) {
                history_rv.refreshComplete()
                // Retrying always reloads from the first page
                loadHelper!!.showError(i) { requestHistory(TYPE_REFRESH) }
            }

            // Reports whether the fragment is still alive, so late results can be dropped instead
            // of touching history_rv.
            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }

    override fun onRefresh() {
        requestHistory(TYPE_REFRESH)
    }

    override fun onLoadMore() {
        requestHistory(TYPE_LOADMORE)
    }

    companion object {
        private const val TYPE_REFRESH = 0
        private const val TYPE_LOADMORE = 1
    }

}
