/*
 * Lists either the user's fans or the accounts the user follows, chosen by a boolean extra, with
 * pull-to-refresh and paged load-more through XRecyclerView. initView wires the list and
 * LoadHelper and starts the first refresh. loadData resets the page on refresh and picks the fans
 * or follow request. Its callback stores the next page, replaces or appends rows, switches
 * LoadHelper between empty, content and error, and ends both loading indicators. Tapping a row
 * routes to that user's home page by user_id.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.FriendsBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 * 我的粉丝 / 我的关注，点击进入其主页
 */
class FriendActivity : BaseActivity(), XRecyclerView.LoadingListener {

    companion object {
        private const val IS_FANS = "isFans"

        /**
         * This is the way to pass the flag; if the extra is missing, the screen falls back to the
         * follow list.
         */
        fun start(context: Context, isFans: Boolean) {
            context.startActivity(Intent(context, FriendActivity::class.java).putExtra(IS_FANS, isFans))
        }
    }

    /**
     * Passing false makes each row's remove button gone in these lists.
     */
    private val adapter = FriendListAdapter(false)
    private val loadHelper = LoadHelper()
    private var isFans = false

    override fun getLayoutId(): Int = R.layout.activity_friend

    override fun initView() {
        isFans = intent.getBooleanExtra(IS_FANS, false)
        findViewById<TextView>(R.id.main_tv).text = if (isFans) "我的粉丝" else "我的关注"
        val list = findViewById<XRecyclerView>(R.id.friend_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.setLoadingListener(this)
        loadHelper.bindView(list)
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/userhomepage").withString("user_id", adapter.data[position].user_id).navigation(this)
        }
        loadData(TYPE_REFRESH)
    }

    private fun loadData(type: Int) {
        val list = findViewById<XRecyclerView>(R.id.friend_rv)
        if (type == TYPE_REFRESH) {
            // A refresh restarts from page 1 and clears the no-more flag, so load-more works again
            // after an earlier load reached the last page.
            page = 1
            list.setNoMore(false)
        }
        val callback = object : Callback<List<FriendsBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<FriendsBean>, code: Int) {
                // The nextPage reported by the callback becomes the page that the next load-more
                // requests.
                page = nextPage
                if (type == TYPE_REFRESH) adapter.setNewData(bean) else adapter.addData(bean)
                // Emptiness is judged on the whole adapter, so a load-more that returns no rows
                // still shows the content already listed.
                if (adapter.data.isEmpty()) loadHelper.showEmpty() else loadHelper.showContent(nextPage)
                list.refreshComplete()
                list.loadMoreComplete()
            }

            override fun noMore() {
                list.setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                // The retry action always does a full refresh from page 1, even when a load-more
                // failed.
                loadHelper.showError(code) { loadData(TYPE_REFRESH) }
            }

            override fun isAlive() = isLive
        }
        if (isFans) NetService.getInstance(this).getFansList(page, callback) else NetService.getInstance(this).getFollowList(page, callback)
    }

    override fun onRefresh() = loadData(TYPE_REFRESH)

    override fun onLoadMore() = loadData(TYPE_LOADMROE)
}
