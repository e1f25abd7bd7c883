/*
 * Pages the blocked-user list from NetService into an XRecyclerView and lets each entry be
 * removed. initView sets up the list, the refresh and load-more listener and the loading states,
 * then starts the first refresh. loadData keeps the page cursor in page, replacing data on refresh
 * and appending it on load-more. A removal updates the adapter only after the server confirms it.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.FriendsBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * 黑名单：拉黑的用户，可移出
 */
class BlackListActivity : BaseActivity(), XRecyclerView.LoadingListener {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, BlackListActivity::class.java)
    }

    private val adapter = FriendListAdapter(true)
    private val loadHelper = LoadHelper()

    override fun getLayoutId(): Int = R.layout.activity_black_list

    override fun initView() {
        val list = findViewById<XRecyclerView>(R.id.friend_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.setLoadingListener(this)
        loadHelper.bindView(list)
        // A tap on an entry's child view removes that user.
        adapter.setOnItemChildClickListener { _, _, position -> remove(adapter.data[position]) }
        loadData(TYPE_REFRESH)
    }

    private fun remove(user: FriendsBean) {
        NetService.getInstance(this).removeBlack(user.user_id, object : Callback<BaseBean>() {
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                // The list is edited in place; once it is empty, the empty state is shown.
                adapter.data.remove(user)
                adapter.notifyDataSetChanged()
                if (adapter.data.isEmpty()) loadHelper.showEmpty()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive() = isLive
        })
    }

    private fun loadData(type: Int) {
        val list = findViewById<XRecyclerView>(R.id.friend_rv)
        if (type == TYPE_REFRESH) {
            // A refresh restarts from page 1 and turns back on the load-more that an earlier
            // noMore switched off.
            page = 1
            list.setNoMore(false)
        }
        NetService.getInstance(this).getBlackList(page, object : Callback<List<FriendsBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<FriendsBean>, code: Int) {
                // The server's next page becomes the cursor for the following load-more.
                page = nextPage
                if (type == TYPE_REFRESH) adapter.setNewData(bean) else adapter.addData(bean)
                if (adapter.data.isEmpty()) loadHelper.showEmpty() else loadHelper.showContent(nextPage)
                // Both indicators are stopped, whichever one started this load.
                list.refreshComplete()
                list.loadMoreComplete()
            }

            override fun noMore() {
                list.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                // The retry action reloads from the first page.
                loadHelper.showError(code) { loadData(TYPE_REFRESH) }
            }

            override fun isAlive() = isLive
        })
    }

    override fun onRefresh() = loadData(TYPE_REFRESH)

    override fun onLoadMore() = loadData(TYPE_LOADMROE)
}
