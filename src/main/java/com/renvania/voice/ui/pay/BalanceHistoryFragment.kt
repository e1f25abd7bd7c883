/*
 * Shows the balance history in a pull-to-refresh list. initView wires the XRecyclerView to an
 * adapter and a LoadHelper, then calls loadData, which each pull-to-refresh runs again. Every
 * successful response replaces the whole of balanceHistoryBeanList, which the adapter reads
 * directly, so the list must be changed in place and followed by notifyDataSetChanged.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.balance.BalanceHistoryActivity
import com.renvania.voice.ui.mine.balance.adapter.BalanceHistoryAdapter

class BalanceHistoryFragment : BaseFragment(), XRecyclerView.LoadingListener {

    override fun getLayoutId(): Int = R.layout.fragment_diamonds_histroy

    override fun initListener() {
    }

    var loadHelper: LoadHelper? = null

    var balanceHistoryAdapter: BalanceHistoryAdapter? = null

    /**
     * The adapter holds this same list, so reassigning it instead of clearing and refilling it
     * would leave the adapter showing old rows.
     */
    private val balanceHistoryBeanList = mutableListOf<BalanceHistoryBean>()

    override fun initView(view: View) {
        loadHelper = LoadHelper()
        balanceHistoryAdapter = BalanceHistoryAdapter(balanceHistoryBeanList, requireContext())

        requireView().findViewById<XRecyclerView>(R.id.history_rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setPullRefreshEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).adapter = balanceHistoryAdapter
        // The helper is bound before the first request so that the showState calls in the
        // callbacks act on this list.
        loadHelper!!.bindView(requireView().findViewById<XRecyclerView>(R.id.history_rv))
        loadData()

    }

    private fun loadData() {
        // The full history is requested with no page argument, so a refresh fetches everything
        // again. Both onSuccess and onError end the refresh indicator.
        NetService.getInstance(requireContext()).getBalanceHistory(object : Callback<List<BalanceHistoryBean>>() {
            override fun onSuccess(page: Int, bean: List<BalanceHistoryBean>, total: Int) {
                loadHelper!!.showState(total)
                balanceHistoryBeanList.clear()
                balanceHistoryBeanList.addAll(bean)
                balanceHistoryAdapter?.notifyDataSetChanged()
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // showState gets the fixed value 1000 rather than the error code, and no retry
                // action is attached.
                loadHelper?.showState(1000)
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
            }

            override fun noMore() {
                super.noMore()
                // After the base handling, the list is marked as having no further items.
                requireView().findViewById<XRecyclerView>(R.id.history_rv).setNoMore(true)
            }

            override fun isAlive(): Boolean {
                return this@BalanceHistoryFragment.isFragmentAlive()
            }
        })
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {
    }

    companion object {

        /**
         * Builds an intent for BalanceHistoryActivity, not for this fragment, and the context may
         * be null.
         */
        @JvmStatic
        fun getIntent(context: Context?): Intent {
            return Intent(context, BalanceHistoryActivity::class.java)
        }
    }

}
