/*
 * Shows a guard ranking screen inside a lazily loaded fragment, with the top three entries in
 * dedicated header views and the rest in a pull-to-refresh list. The rank type and date type come
 * from the fragment arguments set by newInstance and are read in initView, which also builds the
 * adapter and wires the list. The first lazy load, a pull refresh or a load-more request each
 * fetch the whole list again through NetService. On success, bindData splits the result between
 * the header views and rankList, which the adapter shares by reference.
 */
package com.renvania.voice.ui.main.fragment.rank

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.GuardRankListBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.GuardRankTopView1
import com.renvania.base.widget.GuardRankTopView23
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.GuardRankAdapter
import kotlinx.android.synthetic.main.main_fragment_guard_rank_list.*

class GuardRankListFragment : BaseLazyFragment(), XRecyclerView.LoadingListener {

    // Created in initView, so a response must not reach bindData before initView has run, or the
    // lateinit access throws.
    private lateinit var rankAdapter: GuardRankAdapter

    // Passed to the adapter and to the rank 2 and 3 views, and a value of 1 selects the header
    // row.
    private var rankType: Int = 0

    private var dateType: Int = 0

    private lateinit var loadHelper: LoadHelper

    // Holds only the entries from the fourth place on, and it is the same list instance the
    // adapter reads.
    private val rankList = mutableListOf<GuardRankListBean.ListBean>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_guard_rank_list
    }

    override fun initView(view: View) {

        // With no arguments, both types stay at 0.
        arguments?.let {
            rankType = it.getInt(RANK_TYPE_KEY, 0)

            dateType = it.getInt(DATE_TYPE_KEY, 0)
        }
        rankAdapter = GuardRankAdapter(rankList, getFragmentContext(), rankType)

        rv_rank_list.setLoadingListener(this)
        rv_rank_list.setPullRefreshEnabled(true)
        // Only pull refresh is enabled, and it re-requests the full list.
        rv_rank_list.setLoadingMoreEnabled(false)
        rv_rank_list.layoutManager = LinearLayoutManager(getFragmentContext())
        rv_rank_list.adapter = rankAdapter
        loadHelper = LoadHelper()
        loadHelper.bindView(rv_rank_list)
        ll_head.isSelected = rankType == 1
    }

    /**
     * 绑定数据
     */
    private fun bindData(list: List<GuardRankListBean.ListBean>) {
        // Clearing first makes each response replace the list instead of appending, and hiding all
        // three header views keeps unfilled places hidden. For example, a response with two
        // entries shows places 1 and 2, hides place 3 and leaves the list empty.
        rankList.clear()
        rank_top_1.setVisibility(View.INVISIBLE)
        rank_top_2.setVisibility(View.INVISIBLE)
        rank_top_3.setVisibility(View.INVISIBLE)
        if (list.size >= 1) {
            bindTopRank1(rank_top_1, list[0])
            rank_top_1.setRankTop(1)
        }
        if (list.size >= 2) {
            bindTopRank23(rank_top_2, list[1])
            rank_top_2.setRankTop(2)
        }
        if (list.size >= 3) {
            bindTopRank23(rank_top_3, list[2])
            rank_top_3.setRankTop(3)
            //等级从第四名开始显示
            rankList.addAll(list.subList(3, list.size))
        }
        rankAdapter.notifyDataSetChanged()
    }

    /**
     * 绑定第一名数据
     */
    private fun bindTopRank1(view: GuardRankTopView1, bean: GuardRankListBean.ListBean) {
        view.setVisibility(View.VISIBLE)
        // Place 1 shows guard_value, while places 2 and 3 show diff_value instead.
        view.loadImages(bean.user_face, bean.host_face)
        view.setName(bean.user_nickname)
        view.setNumber(bean.user_id, bean.good_number)
        view.setContent(bean.guard_value)
        view.setOnClickListener {
            // Tapping a header opens the user's home page, with the numeric id passed as a string.
            ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", bean.user_id.toString() + "")
                .withString("user_name", bean.user_nickname)
                .withString("user_face", bean.user_face)
                .navigation()
        }
    }

    /**
     * 绑定第2 /3名数据
     */
    private fun bindTopRank23(view: GuardRankTopView23, bean: GuardRankListBean.ListBean) {
        view.setVisibility(View.VISIBLE)
        view.loadImages(bean.user_face, bean.host_face)
        view.setName(bean.user_nickname)
        view.setRankType(rankType)
        view.setNumber(bean.user_id, bean.good_number)
        view.setContent(bean.diff_value)
        view.setOnClickListener {
            ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", bean.user_id.toString() + "")
                .withString("user_name", bean.user_nickname)
                .withString("user_face", bean.user_face)
                .navigation()
        }
    }

    private fun requestRankList() {
        NetService.getInstance(getFragmentContext()!!).getRadioList(object : Callback<GuardRankListBean>() {

            override fun onSuccess(
                what: Int,
                bean: GuardRankListBean,
                code: Int
            ) {
                // Views are touched only while the fragment is alive. Then the state view is
                // reset, the refresh spinner is stopped, and the data is bound.
                if (isAlive) {
                    loadHelper.showState(0)
                    rv_rank_list.refreshComplete()
                    bindData(bean.list)
                }
            }

            override fun onError(
                msg: String,
                throwable: Throwable,
                code: Int
            ) {
                // Stops the refresh spinner and shows an error state whose retry issues the same
                // request again.
                rv_rank_list.refreshComplete()
                loadHelper.showError(code, View.OnClickListener { requestRankList() })
            }

            override fun isAlive() = isFragmentAlive()
        })
    }

    companion object {

        private const val RANK_TYPE_KEY = "RANK_TYPE"

        private const val DATE_TYPE_KEY = "DATE_TYPE"

        /**
         * type is stored as the rank type and roomType under the date type key.
         */
        fun newInstance(type: Int, roomType: Int): GuardRankListFragment {
            val fragment = GuardRankListFragment()
            val bundle = Bundle()
            bundle.putInt(RANK_TYPE_KEY, type)
            bundle.putInt(DATE_TYPE_KEY, roomType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The first lazy load, a refresh and a load-more all run the same full request.
    override fun loadData() {
        requestRankList()
    }

    override fun onRefresh() {
        requestRankList()
    }

    override fun onLoadMore() {
        requestRankList()
    }
}
