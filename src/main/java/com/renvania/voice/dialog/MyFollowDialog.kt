/*
 * Lists the user's follows in a paged list with pull-to-refresh, where each row can be given the
 * gift item after a confirmation. getData requests a page. loadSuccess or loadFaile then update
 * the shared list and the LoadHelper state. A keyword search replaces the list's contents and
 * turns load-more off until the next refresh. bindView must run first because it sets parent,
 * adapter and loadHelper, which the later methods read.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.FriendsBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.search.SearchView
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.sign_in.MyFollowAdapter

class MyFollowDialog(private val data: GiftBean.DataBean,private val operateSucceed:()->Unit)  :
    BaseBottomDialog(), XRecyclerView.LoadingListener{

    private lateinit var parent: View
    private var loadHelper: LoadHelper? = null
    private var adapter: MyFollowAdapter? = null
    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh and goes up only after a
     * non-empty page arrives.
     */
    private var page = 1
    private val TYPE_REFRESH = 0
    private val TYPE_LOADMROE = 1
    /**
     * The adapter is given this same list, so every change here must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    private val list: MutableList<FriendsBean> = arrayListOf()

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_follow
    }

    override fun bindView(v: View) {
        parent = v
        // A row's send click asks for confirmation, and confirming calls sendNoble with that row's
        // userId.
        adapter = MyFollowAdapter(activity, list).also {
            it.setListener (object : MyFollowAdapter.OnItemSendClickListener {
                override fun onItemSendClick(userId: String) {
                    CommonDialog(requireContext())
                        .setPositiveButton("确认") { sendNoble(userId) }
                        .setNegativeButton("取消") { _ -> }
                        .setMessage("确认赠送「贵族/${data.name}」吗？")
                        .show()
                }
            })
        }

        val mageRecyclerView = v.findViewById<XRecyclerView>(R.id.follow_rv).apply {
            setLoadingMoreEnabled(true)
            setPullRefreshEnabled(true)
            layoutManager = LinearLayoutManager(activity)
            setLoadingListener(this@MyFollowDialog)
            adapter = this@MyFollowDialog.adapter
        }
        // LoadHelper is bound to the list, so loadSuccess and loadFaile can switch it between its
        // content, empty and error states.
        loadHelper = LoadHelper().apply { bindView(mageRecyclerView) }

        //监听搜索
        v.findViewById<SearchView>(R.id.sv_search).setOnSearchListener { keyword -> searchFriend(keyword) }

        v.findViewById<TextView>(R.id.search_btn).setOnClickListener {
            // Only the button checks for an empty keyword. The SearchView listener above passes
            // its keyword straight to searchFriend.
            if (v.findViewById<SearchView>(R.id.sv_search).getKeyword().isEmpty()) {
                ToastUtils.showShort("搜索内容不能为空")
            } else {
                searchFriend(v.findViewById<SearchView>(R.id.sv_search)
                    .getKeyword())
            }
        }
        // The first load runs last, after parent and loadHelper are set, because getData and its
        // callbacks use both.
        getData(TYPE_REFRESH)
    }

    /**
     * Works the same as the single-item send path, but targets the selected follow. On success it
     * closes this dialog and then calls operateSucceed.
     */
    private fun sendNoble(userId:String) {
        NetService.getInstance(requireContext()).sendNoble(userId, data.rank.toString(), object : Callback<BaseBean>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(code: Int, bean: BaseBean, index: Int) {
                ToastUtils.showShort("赠送成功")
                dismiss()
                operateSucceed()
            }

            override fun onError(msg: String, e: Throwable, index: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun searchFriend(keyword:String) {
        NetService.getInstance(requireContext()).searchFriend(0, keyword, object : Callback<List<FriendsBean>>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(code: Int, bean: List<FriendsBean>, index: Int) {
                // An empty search keeps the current list on screen and only shows a toast. Search
                // results turn load-more off until the next refresh.
                if (bean.isNotEmpty()) {
                    parent.findViewById<XRecyclerView>(R.id.follow_rv).setLoadingMoreEnabled(false)
                    list.clear()
                    list.addAll(bean)
                    adapter!!.notifyDataSetChanged()
                } else {
                    ToastHelper.show(context!!, "没有相关用户")
                }
            }

            // A failed search leaves the list as it was and only shows the message.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(context!!, msg)
            }
        })
    }

    private fun getData(type:Int) {
        if (type == TYPE_REFRESH) {
            // A refresh turns load-more back on, undoing noMore or a search, and restarts from
            // page 1.
            parent.findViewById<XRecyclerView>(R.id.follow_rv).setLoadingMoreEnabled(true)
            page = 1
        }
        NetService.getInstance(context!!).getFollowList(page, object : Callback<List<FriendsBean>>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(code: Int, bean: List<FriendsBean>, index: Int) {
                loadSuccess(bean, R.drawable.common_empty_bg, "赶紧关注几个感兴趣的好友吧", type)
            }

            override fun onError(msg: String, e: Throwable, index: Int) {
                loadFaile(index)
            }

            // Turning load-more off stops further page requests until the next refresh turns it
            // back on.
            override fun noMore() {
                super.noMore()
                parent.findViewById<XRecyclerView>(R.id.follow_rv).setLoadingMoreEnabled(false)
            }
        })
    }

    /**
     * When a page is empty, the empty view is shown and returns early, so page does not advance
     * and the list is not cleared. For example, a refresh that returns 20 rows clears the list,
     * adds 20 and moves page from 1 to 2. A following load-more that returns 5 rows appends them
     * for 25 in total, and page becomes 3.
     */
    private fun loadSuccess(dataList: List<FriendsBean>, resId: Int, msg: String, type: Int) {
        parent.findViewById<XRecyclerView>(R.id.follow_rv).refreshComplete()
        loadHelper!!.showState(0)
        if (dataList.isEmpty()) {
            loadHelper!!.showEmpty(resId, msg)
            return
        }
        page += 1
        if (type == TYPE_REFRESH) {
            list.clear()
        }
        list.addAll(dataList)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Called by XRecyclerView on pull-down.
     */
    override fun onRefresh() {
        getData(TYPE_REFRESH)
    }

    /**
     * Called by XRecyclerView at the end of the list while load-more is on.
     */
    override fun onLoadMore() {
        getData(TYPE_LOADMROE)
    }

    private fun loadFaile(code:Int) {
        //获取数据失败
        parent.findViewById<XRecyclerView>(R.id.follow_rv)!!.refreshComplete()
        // Retrying from the error view runs a full refresh from page 1 rather than repeating the
        // page that failed.
        loadHelper!!.showError(code, View.OnClickListener { getData(TYPE_REFRESH) })
    }
}
