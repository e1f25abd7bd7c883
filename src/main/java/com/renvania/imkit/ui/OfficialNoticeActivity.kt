/*
 * Shows official notices in a pull-to-refresh list that loads page by page. initView attaches the
 * adapter and the refresh listener, then loads page 1. getData requests the stored page from
 * NetService with a NoticeCallback tagged by refresh type. On success the callback stores the next
 * page, replaces or appends the adapter data, and closes the matching refresh or load-more
 * spinner. When noMore fires, load-more is switched off until the next refresh turns it back on.
 */
package com.renvania.imkit.ui

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.MessageBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.SettingsHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.imkit.R
import com.renvania.imkit.ui.adapter.OfficialNoticeAdapter
import kotlinx.android.synthetic.main.chatting_activity_official_notice.*

class OfficialNoticeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_official_notice
    }

    // The adapter is built lazily on first access, in initView. The click listener looks up the
    // tapped item by position in the adapter's current data, and ignores jump types other than 1
    // and 4.
    private val mAdapter: OfficialNoticeAdapter by lazy {
        val adapter = OfficialNoticeAdapter()
        adapter.setOnItemChildClickListener { _, _, position ->
            // jump_type 1 opens the notice's page in the web view, 4 goes through SettingsHelper
            when (adapter.data[position].jump_type) {
                1 -> {
                    ARouter.getInstance().build("/common/web")
                            .withString("url", adapter.data[position].url)
                            .withBoolean("showTitle", true)
                            .withString("title", adapter.data[position].title)
                            .navigation()
                }
                4 -> {
                    SettingsHelper.open(this, true)
                }
            }
        }
        adapter
    }

    override fun initView() {
        notice_rv.adapter = mAdapter
        notice_rv.layoutManager = LinearLayoutManager(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(0)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(1)
            }
        })
        getData(0)
    }

    // A refreshType of 0 restarts from page 1. Any other value requests the page that the last
    // answer named as next.
    private fun getData(refreshType: Int) {
        if (refreshType == 0) {
            page = 1
            // Turning load-more back on here undoes an earlier noMore, so a fresh list can page
            // again.
            refresh_layout.setEnableLoadMore(true)
        }

        NetService.getInstance(this).activityNoticeList(this.page, NoticeCallback(refreshType, this))
    }

    class NoticeCallback(private val refreshType: Int, private val activity: OfficialNoticeActivity) : Callback<MessageBean>() {
        override fun onSuccess(nextPage: Int, bean: MessageBean, code: Int) {
            // The value stored here is the page that the next getData(1) requests. For example, if
            // an answer names nextPage 2, the following load-more asks for page 2.
            activity.page = nextPage
            if (refreshType == 0) {
                activity.refresh_layout.finishRefresh()
                activity.mAdapter.setNewData(bean.list)
            } else {
                activity.refresh_layout.finishLoadMore()
                activity.mAdapter.addData(bean.list)
            }
        }

        override fun noMore() {
            super.noMore()
            activity.refresh_layout.setEnableLoadMore(false)
        }

        /**
         * This closes whichever spinner the failed request had opened, so the list does not stay
         * in a loading state.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
            if (refreshType == 0)
                activity.refresh_layout.finishRefresh()
            else
                activity.refresh_layout.finishLoadMore()
        }

        /**
         * It reports the activity's isLive flag as this callback's liveness.
         */
        override fun isAlive(): Boolean {
            return activity.isLive
        }

    }
}
