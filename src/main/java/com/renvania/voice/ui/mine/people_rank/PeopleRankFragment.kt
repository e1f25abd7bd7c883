/*
 * Shows a people ranking of charm or wealth type: the first three entries go into dedicated header
 * views and the rest into a three-column grid. initView reads the type, styles the screen for it
 * and requests the first page. Pull-to-refresh and load-more both go through getRankData. Each
 * request carries a RankDataCallback that remembers whether it was a first-page load, so the
 * result either replaces the header and grid or appends to the grid. The page counter is shared
 * with BaseFragment and advances only on success.
 */
package com.renvania.voice.ui.mine.people_rank

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.widget.RedPeopleTopOtherView
import com.renvania.voice.widget.RedPeopleTopThreeView

class PeopleRankFragment : BaseFragment() {

    companion object {

        const val PEOPLE_RANK_TYPE_CHARM = 1
        const val PEOPLE_RANK_TYPE_WEALTH = 2

        /**
         * The type is passed through the fragment arguments under "type", and initView reads it
         * back from there.
         */
        fun getInstance(type: Int): PeopleRankFragment {
            val fragment = PeopleRankFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Starts as charm but is overwritten in initView. The lazy adapter below reads this value on
     * first access, so that access must come after initView assigns it.
     */
    private var type = PEOPLE_RANK_TYPE_CHARM

    /**
     * Created on its first use in initView, after type is set, so the adapter gets the argument's
     * type. Tapping an item opens the user home page route with that item's user_id as a string.
     */
    private val peopleRankAdapter by lazy {
        RedPeopleRankAdapter(type).apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as RedPeopleRankListBean.ListBean
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", item.user_id.toString()).navigation()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_red_people_rank

    override fun initView(view: View) {
        type = arguments!!.getInt("type")
        // Keeps the list content in place while the load-more footer shows.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableFooterTranslationContent(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getRankData(nextPage())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getRankData(firstPage())
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rank_rv).adapter = peopleRankAdapter
        // Three columns with 10dp spacing between items.
        requireView().findViewById<RecyclerView>(R.id.rank_rv).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rank_rv).addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10F), true))
        // Wealth uses a dark solid background; any other type gets a three-stop vertical gradient
        // (angle 270) and the charm header image.
        if (type == PEOPLE_RANK_TYPE_WEALTH) {
            requireView().findViewById<FrameLayout>(R.id.root_fl).setBackgroundColor(Color.parseColor("#1B1944"))
            requireView().findViewById<ImageView>(R.id.top_bg_iv).setBackgroundResource(R.drawable.icon_red_people_wealth_top_bg)
        } else {
            requireView().findViewById<FrameLayout>(R.id.root_fl).background = DrawableCreator.Builder()
                    .setGradientColor(Color.parseColor("#FFBE6A"), Color.parseColor("#FFE9D5"), Color.parseColor("#FFFFFF"))
                    .setGradientAngle(270)
                    .build()
            requireView().findViewById<ImageView>(R.id.top_bg_iv).setBackgroundResource(R.drawable.icon_red_people_charm_top_bg)

        }
        getRankData(firstPage())
    }

    /**
     * The request always sends currentPage(), not the page argument. The argument only tells the
     * callback whether this is a first-page load. A first-page load resets the counter to 1. It
     * also enables load-more for charm only, so the wealth ranking is never paged.
     */
    private fun getRankData(page: Int) {
        if (page == firstPage()) {
            setCurrentPage(1)
            if (type == PEOPLE_RANK_TYPE_CHARM) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }
        }
        NetService.getInstance(requireContext()).redPeopleRank(type.toString(), currentPage(), RankDataCallback(page))
    }

    /**
     * Splits one page of results by rank. For 10 entries, indexes 0 to 2 fill the header views as
     * ranks 1 to 3, and subList(3, 10) puts the other 7 into the grid. With fewer than three
     * entries, the unused header views are hidden and the grid is not updated.
     */
    private fun bindRankList(list: List<RedPeopleRankListBean.ListBean>) {
        if (list.isEmpty()) {
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).visibility = View.GONE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).visibility = View.GONE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_three_rv).visibility = View.GONE
        } else if (list.size == 1) {
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).visibility = View.GONE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_three_rv).visibility = View.GONE
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).setData(list[0], 1,type)
        } else if (list.size == 2) {
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_three_rv).visibility = View.GONE
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).setData(list[0], 1,type)
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).setData(list[1], 2,type)
        } else {
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_three_rv).visibility = View.VISIBLE
            requireView().findViewById<RedPeopleTopThreeView>(R.id.top_one_rv).setData(list[0], 1,type)
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_two_rv).setData(list[1], 2,type)
            requireView().findViewById<RedPeopleTopOtherView>(R.id.top_three_rv).setData(list[2], 3,type)
            peopleRankAdapter.setNewData(list.subList(3, list.size))
        }
    }

    /**
     * page is the value given to getRankData, and it decides whether results replace the list or
     * are appended.
     */
    inner class RankDataCallback(private val page: Int) : Callback<RedPeopleRankListBean>() {
        /**
         * A first-page result rebuilds the header and grid, while a later page only appends to the
         * grid. Either way the counter then advances, so after page 1 loads, the next load-more
         * asks for page 2.
         */
        override fun onSuccess(nextPage: Int, bean: RedPeopleRankListBean, code: Int) {
            if (page == firstPage()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                bindRankList(bean.list)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                peopleRankAdapter.addData(bean.list)

            }
            setCurrentPage(currentPage() + 1)
        }

        /**
         * Lets Callback check whether this fragment is still alive.
         */
        override fun isAlive(): Boolean {
            return isFragmentAlive()
        }

        override fun noMore() {
            super.noMore()
            // Turns off load-more once the server reports no further pages; a later refresh turns
            // it back on for charm.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        }

        /**
         * Stops the matching refresh or load-more indicator and shows the message. The page
         * counter is not advanced, so a retry requests the same page.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            if (page == firstPage()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
            ToastUtils.showShort(msg)
        }

    }

}
