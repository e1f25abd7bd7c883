/*
 * Shows the user's rooms in a pull-to-refresh list. initView wires the refresh layout, the list
 * with its PlayingUserAdapter and a LoadHelper, then fetches once. Each pull and each error retry
 * calls requestMyRooms again. Its callback stops the spinner, switches LoadHelper to an empty,
 * error or content state, and hands the list to the adapter.
 */
package com.renvania.voice.ui.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvania.base.bean.MyRoomChatBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.PlayingUserAdapter

/**
 * @ Describe:我的房间
 */
 class MyRoomFragment : BaseFragment() {
    /**
     * Both fields are set only in initView and later used with !!, so requestMyRooms must not run
     * before initView.
     */
    private var adapter: PlayingUserAdapter? = null
    private var loadHelper: LoadHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_room
    }

    override fun initView(view: View) {
        // Only full reloads are offered, because each result replaces the whole list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            requestMyRooms()
        }
        adapter = PlayingUserAdapter()
        requireView().findViewById<RecyclerView>(R.id.my_room_rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.my_room_rv).adapter = adapter
        loadHelper = LoadHelper()
        loadHelper!!.bindView(requireView().findViewById<RecyclerView>(R.id.my_room_rv))
        requestMyRooms()
    }

    private fun requestMyRooms() {
        NetService.getInstance(requireContext())
            .getMyRooms(object : Callback<MyRoomChatBean>() {
                override fun noMore() {
                    super.noMore()
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // The refresh is finished on both the error and the success path, so a failed
                    // pull still stops the spinner.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                    // The retry lambda repeats the same request.
                    loadHelper!!.showError(code) {
                        requestMyRooms()
                    }
                }

                override fun onSuccess(code: Int, bean: MyRoomChatBean, page: Int) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                    if (bean.list.size == 0) {
                        loadHelper!!.showEmpty(R.drawable.common_empty_bg, "空荡荡的什么都没有哦~")
                    } else {
                        loadHelper!!.showContent(page)
                    }
                    // setNewData replaces the rows instead of appending them, so repeated
                    // refreshes do not duplicate rooms.
                    adapter!!.setNewData(bean.list)
                }

            })
    }
}
