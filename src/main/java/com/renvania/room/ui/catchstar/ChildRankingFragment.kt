/*
 * Shows one ranking list in a pull-to-refresh view. Each instance is built by getInstance, which
 * stores a ranking period and an egg type in its arguments. Every pull-down refresh calls
 * loadData, which requests eggRank with those two values and replaces the whole list with the
 * response. Loading more is turned off, so the list is never paged, and on failure the previous
 * rows stay and only a toast is shown.
 */
package com.renvania.room.ui.catchstar

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.EggRankBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

/**
 * 许愿子榜单
 */
class ChildRankingFragment : BaseFragment(), XRecyclerView.LoadingListener {

    /**
     * Period codes sent to the server; the numbers do not follow display order, since yesterday is
     * 2 and the last seven days is 1.
     */
    companion object {
        /** 今日 */
        const val TYPE_TODAY = 0
        /** 昨日 */
        const val TYPE_YESTERDAY = 2
        /** 近7日 */
        const val TYPE_WEEK = 1

        /**
         * 生成新的 [ChildRankingFragment]
         */
        @JvmStatic
        fun getInstance(type: Int, eggType: Int): ChildRankingFragment {
            // Creating the fragment any other way leaves arguments null, and loadData would then
            // throw on arguments!!.
            return ChildRankingFragment().apply {
                arguments = Bundle().apply {
                    putInt("eggType", eggType)
                    putInt("type", type)
                }
            }
        }
    }

    private lateinit var rankRecyclerView: XRecyclerView

    private lateinit var rankingAdapter: CjRankingAdapter
    /** 列表数据 */
    private val rankData: ArrayList<EggRankBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_child_xy_ranking
    }

    override fun initView(view: View) {
        rankRecyclerView = view.findViewById(R.id.ranking_rv)
        rankingAdapter = CjRankingAdapter()
        rankRecyclerView.layoutManager = LinearLayoutManager(context!!)
        rankRecyclerView.setPullRefreshEnabled(true)
        rankRecyclerView.setLoadingMoreEnabled(false)
        rankRecyclerView.setLoadingListener(this)
        rankRecyclerView.adapter = rankingAdapter
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The period goes out as a string, so TYPE_WEEK becomes "1", while eggType is passed as an
        // int.
        NetService.getInstance(context!!).eggRank(
            arguments!!.getInt("eggType"),
            this.arguments!!.getInt("type").toString(),
            object : Callback<List<EggRankBean>>() {
                override fun isAlive(): Boolean {
                    return this@ChildRankingFragment.isAlive()
                }

                override fun onSuccess(code: Int, bean: List<EggRankBean>, msgType: Int) {
                    // The refresh spinner is stopped first in both outcomes, so a failed request
                    // does not leave the header spinning.
                    rankRecyclerView.refreshComplete()
                    rankData.clear()
                    rankData.addAll(bean)
                    rankingAdapter.setNewData(rankData)
                    rankingAdapter.notifyDataSetChanged()
                }

                override fun onError(msg: String, throwable: Throwable, msgType: Int) {
                    rankRecyclerView.refreshComplete()
                    ToastHelper.showToast(context!!, msg)
                }

            }
        )
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {}
}
