/*
 * Shows a scrolling list of balance history entries loaded from the network. initView builds the
 * adapter over a shared list, sets up the recycler for pull-refresh and load-more with this
 * activity as listener, binds it to a LoadHelper and sends the first request. Each successful
 * response replaces the list contents, records the returned page and ends the load-more indicator,
 * while noMore turns further loading off.
 */
package com.renvania.voice.ui.mine.balance

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.balance.adapter.BalanceHistoryAdapter
import kotlinx.android.synthetic.main.user_activity_balance_history.*

class BalanceHistoryActivity : BaseActivity(), XRecyclerView.LoadingListener {
    var adapter: BalanceHistoryAdapter? = null
    var loadHelper: LoadHelper? = null
    // The adapter keeps this same list instance, so it is changed in place and then followed by
    // notifyDataSetChanged rather than being reassigned.
    private val balanceHistoryList: MutableList<BalanceHistoryBean> = ArrayList<BalanceHistoryBean>()

    override fun getLayoutId(): Int = R.layout.user_activity_balance_history

    override fun initView() {
        loadHelper = LoadHelper()
        adapter = BalanceHistoryAdapter(balanceHistoryList, this)
        rv_pay_histroy.setLayoutManager(LinearLayoutManager(this))
        rv_pay_histroy.setLoadingMoreEnabled(true)
        rv_pay_histroy.setPullRefreshEnabled(true)
        rv_pay_histroy.setLoadingListener(this)
        rv_pay_histroy.setAdapter(adapter)
        loadHelper!!.bindView(rv_pay_histroy)
        loadData()
    }

    private fun loadData() {
        NetService.getInstance(this).getBalanceHistory(object : Callback<List<BalanceHistoryBean>>() {
            override fun onSuccess(code: Int, bean: List<BalanceHistoryBean>, page: Int) {
                loadHelper!!.setPage(page)
                // Clearing before addAll means the screen shows only the latest response's
                // entries.
                balanceHistoryList.clear()
                balanceHistoryList.addAll(bean)
                adapter?.notifyDataSetChanged()

                rv_pay_histroy.loadMoreComplete()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                loadHelper?.setPage(1000)
                rv_pay_histroy.loadMoreComplete()
            }

            override fun noMore() {
                super.noMore()
                rv_pay_histroy.setNoMore(true)
            }

            // Ties the callback's liveness check to the activity's isLive flag.
            override fun isAlive(): Boolean = isLive
        })
    }

    // Load-more sends the same request as the first load.
    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
    }

    companion object{
        @JvmStatic
         fun getIntent(context: Context?):Intent{
            return  Intent(context,BalanceHistoryActivity::class.java)
        }
    }
}
