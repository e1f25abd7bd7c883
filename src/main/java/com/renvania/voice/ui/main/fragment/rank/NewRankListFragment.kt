/*
 * Shows one ranking board in a fragment. The arguments pick a board (positionType) and a period
 * (rankType), and the type getter turns that pair into the request code that getData sends. A load
 * can come from loadData, from pull-to-refresh or from a period tab click, and each one calls
 * getRankList. On success the first three entries fill the top views and the rest go into
 * mRankList, which RankAdapter shares, so bindData edits the list in place and then calls
 * notifyDataSetChanged. initView must run before any load, because it creates loadHelper and
 * mRankAdapter, which the callbacks dereference with !!.
 */
package com.renvania.voice.ui.main.fragment.rank

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.RankBean
import com.renvania.base.bean.TabTitleBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.RankTopView1
import com.renvania.base.widget.RankTopView23
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.RankAdapter
import com.renvania.voice.ui.main.adapter.TabTitleAdapter
import kotlinx.android.synthetic.main.main_fragment_new_rank_list.*

class NewRankListFragment : BaseLazyFragment(), XRecyclerView.LoadingListener {

    // Board selector, RANK_TYPE_GX or RANK_TYPE_ML; read from the arguments in initView and passed
    // to the adapters and top views.
    private var positionType =0//魅力榜

    // Period selector: TIME_TYPE_DAY, TIME_TYPE_WEEK or TIME_TYPE_ALL. A tab click changes it
    // before each reload.
    private var rankType =TIME_TYPE_DAY//日榜 周榜 月榜
    //榜单

    private var loadHelper: LoadHelper? = null


    private var mRankAdapter: RankAdapter? = null



    // Holds the entries from fourth place down. RankAdapter gets this same list object, so it is
    // only cleared and refilled, never replaced.
    private  val  mRankList: MutableList<RankBean> = ArrayList()




    companion object {

        /*-- 魅力 --*/
        const val RANK_TYPE_GX:Int =  0
        /*-- 贡献 --*/
        const val RANK_TYPE_ML:Int =  1
        /*-- 日榜 --*/
        const val TIME_TYPE_DAY =  1
        /*-- 周榜 --*/
        const val TIME_TYPE_WEEK:Int =  2
        /*-- 全部 --*/


        const val TIME_TYPE_ALL:Int =  0

        const val RANK_TYPE: String = "rank_type"
        const val TIME_TYPE: String = "time_type"

        // Stores the board and period in the arguments so that initView can restore them; timeType
        // defaults to the daily board.
        fun newInstance(type: Int, timeType: Int = TIME_TYPE_DAY): NewRankListFragment {
            val fragment = NewRankListFragment()
            var bundle = Bundle()
            bundle.putInt(RANK_TYPE, type)
            bundle.putInt(TIME_TYPE, timeType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initView(view: View) {

        // Arguments are read first because initTitleTab and the RankAdapter constructor both use
        // positionType and rankType.
        arguments?.let {
            positionType = it.getInt(RANK_TYPE,0)
            rankType = it.getInt(TIME_TYPE, TIME_TYPE_DAY)
        }
        initTitleTab()

        mRankAdapter = RankAdapter(mRankList, mContext, positionType)
        rv_rank_list.setLoadingListener(this)
        rv_rank_list.setPullRefreshEnabled(true)
        // Only pull-to-refresh is enabled, and each request replaces the whole list.
        rv_rank_list.setLoadingMoreEnabled(false)
        rv_rank_list.layoutManager = LinearLayoutManager(mContext)
        rv_rank_list.adapter = mRankAdapter
        loadHelper = LoadHelper()
        // loadHelper handles the list view's success and error states, which getData's callback
        // switches.
        loadHelper!!.bindView(rv_rank_list)

        // RANK_TYPE_ML gets the selected header style and its own top-three background.
        ll_head.setSelected(positionType == RANK_TYPE_ML)
        rank_top_seat_iv.setImageResource(if (positionType == RANK_TYPE_ML) R.drawable.base_bg_rank_gx_top_three else R.drawable.base_bg_rank_ml_top_three )


    }





    // Maps board and period to the code sent to getRankList. For RANK_TYPE_GX, ALL gives 4, DAY 1
    // and WEEK 6; for RANK_TYPE_ML, ALL gives 5, DAY 3 and WEEK 7. Any other pair returns 0, e.g.
    // positionType 2 with any period.
    val type: Int
        get() {
            if (positionType == RANK_TYPE_GX) { //魅力榜
                if (rankType == TIME_TYPE_ALL) {
                    return 4
                } else if (rankType == TIME_TYPE_DAY) {
                    return 1
                } else if (rankType == TIME_TYPE_WEEK) {
                    return 6
                }
            }
            if (positionType == RANK_TYPE_ML) { //贡献榜
                if (rankType == TIME_TYPE_ALL) {
                    return 5
                } else if (rankType == TIME_TYPE_DAY) {
                    return 3
                } else if (rankType == TIME_TYPE_WEEK) {
                    return 7
                }
            }
            return 0
        }




    private fun initTitleTab() {
        // Tabs are built in the order day, week, all, and each starts selected when it matches
        // rankType, so the click handler's position indexes that same order.
        val tabTitleAdapter = TabTitleAdapter(listOf(TabTitleBean(rankType == TIME_TYPE_DAY, "日榜"), TabTitleBean(rankType == TIME_TYPE_WEEK, "周榜"), TabTitleBean(rankType == TIME_TYPE_ALL, "月榜")),positionType)
        tabTitleAdapter.setOnItemClickListener { adapter, view, position ->
            val titleBean = tabTitleAdapter.getData().get(position)
            // Clicking the already selected tab leaves the flags as they are but still reloads
            // below.
            if (!titleBean.isSelect) {
                for ((i, tabTitleBean) in tabTitleAdapter.getData().withIndex()) {
                    tabTitleBean.isSelect = i == position
                }

            }
            tabTitleAdapter.notifyDataSetChanged()//刷新显示数据
            // The tabs read 日榜/周榜/月榜, so they take TIME_TYPE_DAY, TIME_TYPE_WEEK and the
            // longest period, TIME_TYPE_ALL.
            rankType=intArrayOf(TIME_TYPE_DAY, TIME_TYPE_WEEK, TIME_TYPE_ALL)[position]
            loadData()
        }

        tab_rv.setLayoutManager(GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false))

        tab_rv.setAdapter(tabTitleAdapter)
    }




    // Hides all three top views, then shows only as many as there are entries. For example, two
    // entries show places 1 and 2, hide place 3 and leave mRankList empty, because later entries
    // are added only when there are at least three.
    private fun bindData(list: List<RankBean>) {
        mRankList.clear()
        rank_top_1.setVisibility(View.INVISIBLE)
        rank_top_2.setVisibility(View.INVISIBLE)
        rank_top_3.setVisibility(View.INVISIBLE)

        if (list.size >= 1) {
            initTopRank(rank_top_1, list[0])
        }
        if (list.size >= 2) {

            initTopRank(rank_top_2, list[1])
            rank_top_2.rankTop = 2
        }
        if (list.size >= 3) {

            initTopRank(rank_top_3, list[2])
            rank_top_3.rankTop = 3
            mRankList.addAll(list.subList(3, list.size))
        }
        mRankAdapter!!.notifyDataSetChanged()
    }

    // Fills a top view with the charm level on the RANK_TYPE_GX board and the wealth level
    // otherwise, using earning_total as its content.
    private fun initTopRank(rankTopView1: RankTopView1, item: RankBean) {
        rankTopView1.setVisibility(View.VISIBLE)
        rankTopView1.setImg(item.face)
        rankTopView1.setName(item.nickname)
        rankTopView1.rankType = (positionType)
        if (positionType == RANK_TYPE_GX) {

            rankTopView1.setCharmLevel(item.charm_level.grade)
        } else {

            rankTopView1.setWealthLevel(item.wealth_level.grade)
        }
        rankTopView1.setSex(item.gender)
        rankTopView1.setIdLabel(item.user_id, item.good_number)
        rankTopView1.setContent(item.earning_total)
    }

    // Same as the RankTopView1 overload, except that diff_value is shown as the content.
    private fun initTopRank(rankTopView2: RankTopView23, item: RankBean) {
        rankTopView2.setVisibility(View.VISIBLE)
        rankTopView2.setImg(item.face)
        rankTopView2.setName(item.nickname)
        rankTopView2.rankType = (positionType)
        if (positionType == RANK_TYPE_GX) {
            rankTopView2.setCharmLevel(item.charm_level.grade)
        } else {

            rankTopView2.setWealthLevel(item.wealth_level.grade)
        }
        rankTopView2.setSex(item.gender)
        rankTopView2.setIdLabel(item.user_id, item.good_number)
        rankTopView2.setContent(item.diff_value)
    }

    private fun getData() {
        NetService.getInstance(mContext!!).getRankList(type, object : Callback<List<RankBean>>() {
            // Lets the callback report the fragment's own isAlive result.
            override fun isAlive(): Boolean {
                return this@NewRankListFragment.isAlive()
            }

            override fun onSuccess(code: Int, list: List<RankBean>, extra: Int) {

                // Checked again here so that no view is touched unless the fragment reports itself
                // alive.
                if (isAlive()) {
                    loadHelper!!.showState(0)
                    rv_rank_list.refreshComplete()
                    val rankList: MutableList<RankBean> = ArrayList()
                    for (i in list.indices) {
                        val userBean: RankBean = list[i]
                        // Entry 0 keeps its distance_total1. For the others, a previous value of
                        // "xxxx1500" and a current value of "xxxx1200" give 300. Each
                        // earning_total needs at least four characters followed by a Long, or
                        // substring or toLong throws.
                        if (i >= 1) {
                            //与上一名的差值，earning_total 前4位为前缀
                            userBean.distance_total1 = (list[i-1].earning_total.substring(4).toLong() - list[i].earning_total.substring(4).toLong()).toInt()
                        }
                        // The same RankBean objects are kept, so distance_total1 is set on the
                        // instances from the response.
                        rankList.add(userBean)
                    }
                    bindData(rankList)
                }
            }

            override fun onError(errorContent: String, throwable: Throwable, code: Int) {
                rv_rank_list.refreshComplete()
                // The retry lambda repeats getData, which reads type again, so it uses the current
                // board and period.
                loadHelper!!.showError(code) { _ -> getData() }

            }
        })
    }


    // Load-more is disabled in initView; if triggered anyway, it reloads the whole list like a
    // refresh.
    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        getData()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_new_rank_list
    }


    // Reloads using the current positionType and rankType through type.
    override fun loadData() {
        getData()


    }
}
