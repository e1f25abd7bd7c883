/*
 * Shows the income history in one unpaged list, reusing the diamonds history layout and its
 * history_rv view. initView sets up history_rv with BalanceAdapter, with pull-to-refresh and
 * load-more both disabled, then calls loadIncomeHistory. On success, loadIncomeHistory hands the
 * response's list to the adapter in one call. The companion start launches IncomeDetailsActivity
 * from the given context.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.IncomeDetailsActivity
import com.renvania.voice.ui.mine.balance.adapter.BalanceAdapter

/**
 * 收入明细
 */
class IncomeDetailsFragment : BaseFragment() {


    private var balanceAdapter: BalanceAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_diamonds_histroy
    }

    override fun initView(view: View) {
        balanceAdapter = BalanceAdapter(requireContext())
        // Each step looks history_rv up again through requireView, which throws if the fragment
        // has no view, so this only works once the view exists.
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setPullRefreshEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).adapter = balanceAdapter
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingListener(object :
            XRecyclerView.LoadingListener {

            // Reloads the whole list, and onLoadMore is left empty because there are no further
            // pages to fetch.
            override fun onRefresh() {
                loadIncomeHistory()
            }

            override fun onLoadMore() {

            }

        })
        requireView().findViewById<XRecyclerView>(R.id.history_rv).layoutManager =
            LinearLayoutManager(requireContext())
        loadIncomeHistory()
    }

    private fun loadIncomeHistory() {
        NetService.getInstance(requireContext()).getIncomeHistory(object : Callback<IncomeHistoryBean>() {
            override fun onSuccess(i: Int, bean: IncomeHistoryBean, i1: Int) {
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
                // No page number is kept; the adapter gets the full bean.list each time.
                balanceAdapter!!.setData(bean.list)
            }

            // On failure only the refresh state is closed; the rows already shown stay as they
            // were and no retry is offered.
            override fun onError(msg: String, throwable: Throwable, i: Int) {
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
            }

            // Lets results be dropped once the fragment is gone, which matters because both
            // handlers call requireView.
            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, IncomeDetailsActivity::class.java))
        }
    }

}
