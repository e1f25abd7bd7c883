/*
 * Shows the room's gift history as a paged list in a bottom sheet, with pull-to-refresh and
 * load-more. Both gestures go through getData. A refresh resets the page to 1 and replaces the
 * adapter data. Load-more appends the next page. mPage advances only after a successful response,
 * and the list's loading indicators are cleared on success and on error.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.ChatManageGiftHistoryAdapter

/**
 * 礼物历史Dialog
 */
class RoomGiftHistoryDialog : BaseBottomDialog() {

    /**
     * Mode flags passed to getData: 0 appends a page, 1 reloads from page 1.
     */
    val TYPE_LOADMROE = 0
    val TYPE_REFRESH = 1

    /**
     * Next page to request, starting at 1; a failed request leaves it unchanged, so a retry asks
     * for the same page again.
     */
    private var mPage: Int = 1
    private lateinit var applyList: XRecyclerView


    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_gift_history
    }


    override fun bindView(v: View) {
        applyList = v.findViewById(R.id.gift_rv)
        applyList.layoutManager = LinearLayoutManager(context)
        applyList.setPullRefreshEnabled(true)
        applyList.setLoadingMoreEnabled(true)
        applyList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getData(TYPE_REFRESH)
            }
            override fun onLoadMore() {
                getData(TYPE_LOADMROE)
            }

        })
        // The adapter starts empty and is assigned before the first getData call, because the
        // callback uses it.
        adapter = ChatManageGiftHistoryAdapter(ArrayList())
        applyList.setAdapter(adapter)

        getData(TYPE_REFRESH)

    }

    private fun getData(type:Int) {
        if (type==TYPE_REFRESH){
            mPage = 1
        }

        NetService.getInstance(context!!).getRoomGiftHistory(mPage,ChatRoomManager.getRoomId(), object : Callback<List<RoomGiftHistoryBean>>() {

            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(p0: Int, list: List<RoomGiftHistoryBean>, p2: Int) {
                applyList.loadMoreComplete()
                // Only a refresh ends the pull indicator and replaces the rows. For example, after
                // pages 1 and 2 a refresh sets mPage to 1, shows page 1 only, and leaves mPage at
                // 2.
                if (type==TYPE_REFRESH){
                    applyList.refreshComplete()
                    adapter.setNewData(list)
                }else{
                    adapter.addData(list)
                }

                mPage++
            }

            override fun onError(msg: String, throwable: Throwable, p2: Int) {
                applyList.loadMoreComplete()
                applyList.refreshComplete()
            }

            override fun noMore() {
                super.noMore()
                // Tells the list there are no further pages, so it stops offering load-more.
                applyList.setNoMore(true)
            }
        })
    }


    private lateinit var adapter: ChatManageGiftHistoryAdapter

    override fun initListener() {

    }
}
