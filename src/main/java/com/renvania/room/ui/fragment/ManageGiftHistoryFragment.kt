/*
 * Shows the room's gift history as a paged list with pull-to-refresh and load-more. The page
 * counter drives every request: refresh sets it to 1, load-more increments it, and loadGiftHistory
 * sends its current value with the room id. The callback reads that same counter to decide whether
 * to replace the rows and end the refresh, or to append them and end the load-more. When the
 * server reports no more data, load-more is switched off until the next refresh. The adapter is
 * built over the fragment's data list, so changes to that list show after notifyDataSetChanged.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.ChatManageGiftHistoryAdapter

class ManageGiftHistoryFragment : BaseFragment() {
    /**
     * Backing list shared with the adapter; it grows by one page per successful load-more.
     */
    private val data:ArrayList<RoomGiftHistoryBean> = ArrayList()
    private var mAdapter : ChatManageGiftHistoryAdapter? = null

    private var loadHelper:LoadHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_manage_gift_history
    }

    override fun initView(view: View) {
        // A new adapter is made for each view, but it always wraps the same data list.
        mAdapter = ChatManageGiftHistoryAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.gift_history_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.gift_history_rv).adapter = mAdapter
        mAdapter!!.setEmptyView(View.inflate(context,R.layout.common_empty_view, null))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 and repeats the setEnableLoadMore(true) call made at setup, reversing
                // the setEnableLoadMore(false) from noMore.
                page = 1
                getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableLoadMore(true)
                loadGiftHistory()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onError steps it back if the load
                // fails.
                page++
                loadGiftHistory()
            }

        })
        // The first load uses the page value as it stands; only onRefresh sets it to 1.
        loadGiftHistory()
    }



    private fun loadGiftHistory(){
        NetService.getInstance(requireContext()).getRoomGiftHistory(page, ChatRoomManager.getRoomId(),object:Callback<List<RoomGiftHistoryBean>>(){
            override fun isAlive(): Boolean {
               return isFragmentAlive()
            }

            override fun onSuccess(code: Int, bean: List<RoomGiftHistoryBean>, extra: Int) {
                // Page 1 means a fresh list, e.g. pages 1 and 2 of 20 rows each give 40 rows, and
                // a refresh clears them to leave 20.
                if(page == 1){
                    data.clear()
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                }else{
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                // Later pages are appended after the rows already shown.
                data.addAll(bean)
                mAdapter?.notifyDataSetChanged()
            }

            override fun noMore() {
                super.noMore()
                // Load-more stays off until onRefresh turns it back on.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if(page == 1){
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                }else{
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    // Undoes the increment from onLoadMore so a retry asks for the same page, e.g.
                    // page 3 fails, page returns to 2, and the next load-more asks for 3 again.
                    page--
                }
            }

        })
    }
}
