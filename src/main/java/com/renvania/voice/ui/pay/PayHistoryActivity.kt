/*
 * Shows a paged list of pay history records with pull-to-refresh and load-more. initView wires the
 * list, its adapter and a LoadHelper, then starts a refresh. getData asks NetService for the page
 * held in page, and its callback either replaces or extends mPayHistoryBeanList before redrawing.
 * A refresh resets page to 1 and re-enables load-more, which noMore switches off.
 */
package com.renvania.voice.ui.pay

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.pay_activity_histroy.*

class PayHistoryActivity : BaseActivity(), XRecyclerView.LoadingListener {
    override fun initView() {
        loadHelper = LoadHelper()
        mPayHistoryAdapter = PayHistroyAdapter(mPayHistoryBeanList, this)
        rv_pay_histroy.layoutManager = LinearLayoutManager(this)
        rv_pay_histroy.setLoadingListener(this)
        rv_pay_histroy.setLoadingMoreEnabled(true)
        rv_pay_histroy.adapter = mPayHistoryAdapter
        // Binding must come before getData, because the callback's showState and showError go
        // through this helper.
        loadHelper!!.bindView(rv_pay_histroy)
        getData(TYPE_REFRESH)
    }

    private fun getData(type: Int) {
        if (type == TYPE_REFRESH) {
            // Undoes any earlier noMore, so a refresh can page again.
            rv_pay_histroy.setLoadingMoreEnabled(true)
            page = 1
        }
        NetService.getInstance(this).payHistory(page, object : Callback<List<PayHistroyBean>>() {
            override fun onSuccess(pageNum: Int, bean: List<PayHistroyBean>, code: Int) {
                // The page number sent back replaces page, so the next load-more request sends
                // that value.
                page = pageNum
                loadHelper!!.showState(code)
                rv_pay_histroy.refreshComplete()
                // Refresh swaps the contents and load-more appends: after 10 rows from page 1, a
                // load-more returning 10 leaves 20.
                if (type == TYPE_REFRESH) {
                    mPayHistoryBeanList.clear()
                    mPayHistoryBeanList.addAll(bean)
                } else {
                    mPayHistoryBeanList.addAll(bean)
                }
                mPayHistoryAdapter!!.notifyDataSetChanged()
            }

            override fun noMore() {
                rv_pay_histroy.setLoadingMoreEnabled(false)
            }

            override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                rv_pay_histroy.refreshComplete()
                // retrying from the error view always reloads from the first page
                loadHelper!!.showError(errorCode) { getData(TYPE_REFRESH) }
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    override fun onRefresh() {
        run { getData(TYPE_REFRESH) }
    }

    override fun onLoadMore() {
        run { getData(TYPE_LOADMORE) }
    }


    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_activity_histroy
    }

    // Both nullable fields are set in initView and read with !!, so no request may start before it
    // runs.
    private var mPayHistoryAdapter: PayHistroyAdapter? = null
    private var loadHelper: LoadHelper? = null
    private val mPayHistoryBeanList: MutableList<PayHistroyBean> = mutableListOf()

    companion object {
        private const val TYPE_REFRESH = 0
        private const val TYPE_LOADMORE = 1
    }
}
