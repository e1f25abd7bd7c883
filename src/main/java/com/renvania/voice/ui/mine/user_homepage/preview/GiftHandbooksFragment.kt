/*
 * Shows a user's gift collection as a three-column grid, with pull-to-refresh and load-more
 * paging. Data comes from NetService.userGiftWallList, using the type and userId that getInstance
 * stores in the arguments. initView wires the list and the refresh listener, then starts the first
 * load; loadPage both resets and advances the page counter through setPage/getPage. A refresh
 * replaces the list and hands the whole response to a GiftHandbooksActivity host, while a
 * load-more appends. Errors show a toast and close the pending animation without moving the
 * counter.
 */
package com.renvania.voice.ui.mine.user_homepage.preview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.HandbooksBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.GiftHandbooksActivity
import com.renvania.voice.ui.mine.user_homepage.adapter.GiftHandbooksAdapter

class GiftHandbooksFragment : BaseFragment() {

    private val giftHandbooksAdapter by lazy {
        GiftHandbooksAdapter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_gift_handbooks

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.gift_rv).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.gift_rv)
            .addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
        requireView().findViewById<RecyclerView>(R.id.gift_rv).adapter = giftHandbooksAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(refreshType)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(loadMoreType)
            }
        })
        // The first load takes the refresh path, so the counter starts at 1 and load-more is
        // enabled before any request goes out.
        loadPage(refreshType)
    }

    override fun initData() {
    }

    /**
     * The argument is a mode compared with refreshType, not a page number; the page actually sent
     * always comes from getPage().
     */
    private fun loadPage(page: Int) {
        // A refresh restarts at page 1 and turns load-more back on, since noMore may have disabled
        // it after an earlier end of list.
        if (page == refreshType) {
            setPage(1)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        }
        // Both arguments are unwrapped with !!, so a fragment created without getInstance throws
        // here instead of loading.
        NetService.getInstance(requireContext()).userGiftWallList(
            arguments!!.getString("userId")!!,
            getPage(),
            arguments!!.getInt("type"),
            object : Callback<HandbooksBean>() {
                override fun onSuccess(nextPage: Int, bean: HandbooksBean, code: Int) {
                    if (page == refreshType) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                        // A refresh replaces the whole adapter list; the else branch appends
                        // instead.
                        giftHandbooksAdapter.setNewData(bean.list)
                        val activity = activity
                        // Only a GiftHandbooksActivity host gets the bean for its header; any
                        // other host just shows the list.
                        if (activity is GiftHandbooksActivity) {
                            activity.setUserContent(bean)
                        }
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
                        giftHandbooksAdapter.addData(bean.list)
                    }
                    // The counter advances only on success: a refresh asks for page 1 and leaves
                    // 2, a load-more then asks for 2 and leaves 3, while a failure keeps the value
                    // so the retry repeats the same page.
                    setPage(getPage() + 1)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    if (page == refreshType) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
                    }
                }

                override fun isAlive(): Boolean = isViewAlive
                // After the base handling, load-more is disabled so paging stops at the end until
                // the next refresh enables it again.
                override fun noMore() {
                    super.noMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }
            })
    }

    companion object {
        const val TYPE_RECEIVE = 1
        const val TYPE_SEND = 2

        /**
         * The keys "type" and "userId" must match the ones loadPage reads; type is sent unchanged
         * with the request.
         */
        fun getInstance(type: Int, userId: String): GiftHandbooksFragment {
            val fragment = GiftHandbooksFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
