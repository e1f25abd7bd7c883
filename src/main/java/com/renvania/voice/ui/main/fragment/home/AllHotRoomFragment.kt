/*
 * Shows a vertical list of hot chat rooms fetched from NetService, and reloads it every time the
 * fragment resumes. initView must run before any load, because it creates the adapter and the
 * LoadHelper bound to hot_rv that the network callback writes into. Each load requests
 * currentPage. The type argument decides whether the results replace or extend the adapter's list.
 * Errors show a retry view.
 */
package com.renvania.voice.ui.main.fragment.home

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.NewPartyRoomListAdapter
import kotlinx.android.synthetic.main.room_fragment_all_room.*
import kotlin.jvm.JvmStatic

class AllHotRoomFragment : BaseFragment() {
    private lateinit var adapter: NewPartyRoomListAdapter

    private lateinit var loadHelper: LoadHelper

    companion object {
        @JvmStatic
        fun newInstance(): AllHotRoomFragment {
            return AllHotRoomFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_all_room
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        adapter = NewPartyRoomListAdapter()

        hot_rv.layoutManager = LinearLayoutManager(context)

        hot_rv.adapter = adapter

        loadHelper = LoadHelper()
        loadHelper.bindView(hot_rv)

    }

    fun loadData() {
        loadData(refreshType)
    }

    /**
     * type is compared with refreshType and loadMoreType. Any other value still updates the load
     * state but leaves the adapter's data unchanged.
     */
    fun loadData(type: Int) {

        // The host context must be non-null at this point, because the !! operator throws
        // otherwise.
        NetService.getInstance(getHostContext()!!).getHotChats(currentPage, object : Callback<ArrayList<ChatListBean>>() {
            override fun onSuccess(page: Int, bean: ArrayList<ChatListBean>, pageCount: Int) {
                // An empty result shows the placeholder image and text. Otherwise pageCount is
                // handed to the helper when it shows the content.
                if (bean.size == 0) {
                    loadHelper.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                } else {
                    loadHelper.showContent(pageCount)
                }

                if (type == refreshType) {
                    adapter.setNewData(bean)
                    hot_rv
                } else if (type == loadMoreType) {
                    adapter.addData(bean)
                    hot_rv
                }

                onLoadFinished(page)
            }

            override fun noMore() {

            }

            override fun onError(msg: String, throwable: Throwable, page: Int) {
                // The retry action always reloads as a refresh, whatever type the failed request
                // had.
                loadHelper.showError(page) { loadData(refreshType) }
                if (!TextUtils.isEmpty(msg) && getHostContext() != null) {
                    ToastHelper.showError(getHostContext()!!, msg)
                }
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Each resume, including the first one, starts a refresh.
        loadData(refreshType)

    }
}
