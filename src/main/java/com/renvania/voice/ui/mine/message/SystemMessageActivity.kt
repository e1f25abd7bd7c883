/*
 * Loads system messages one page at a time, and each pull-to-refresh fetches the next page instead
 * of reloading. The first response replaces the list and scrolls to its last row. Later responses
 * are appended, and page moves on to the nextPage reported by the callback. When the callback
 * reports no more data, the pull gesture is switched off.
 */
package com.renvania.voice.ui.mine.message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.MessageBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.message.adapter.MessageAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 系统消息：最新的一页在底部，下拉加载更早的一页
 */
class SystemMessageActivity : BaseActivity() {

    /**
     * One adapter instance lasts for the whole activity, so it keeps every page that has been
     * loaded.
     */
    private val adapter = MessageAdapter()

    override fun getLayoutId(): Int = R.layout.activity_system_message

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.message_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The request sends whatever value the last successful response wrote into page.
        NetService.getInstance(this).systemMessageList(page, object : Callback<MessageBean>() {
            override fun onSuccess(nextPage: Int, bean: MessageBean, code: Int) {
                refresh.finishRefresh()
                if (page == 1) {
                    adapter.setMessages(bean.list)
                    findViewById<RecyclerView>(R.id.message_rv).scrollToPosition(bean.list.size - 1)
                } else {
                    adapter.appendMessages(bean.list)
                }
                // page is set after the adapter update. An error leaves it unchanged, so the next
                // pull retries the same page.
                page = nextPage
            }

            override fun noMore() {
                // With refresh disabled, the screen has no gesture left that can request another
                // page.
                refresh.setEnableRefresh(false)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                refresh.finishRefresh()
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
