package com.renvania.room.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.LoginUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.adapter.UserListAdapter
import com.renvania.room.ui.callback.WordClickListener
import com.renvania.room.ui.dialog.UserCardDialog

//房间用户列表页
class RoomUsersFragment : BaseFragment(), XRecyclerView.LoadingListener, WordClickListener {
    private val data = arrayListOf<UserInfo>()
    /**
     * Lazy, so requireContext() runs on first use in initView, after the fragment is attached, not
     * at construction.
     */
    private val userListAdapter by lazy { UserListAdapter(data, this, requireContext()) }

    private lateinit var loadHelper: LoadHelper

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_users
    }

    override fun initView(view: View) {
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<XRecyclerView>(R.id.room_user_list).adapter = userListAdapter
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).setLoadingListener(this)
        // Only pull-to-refresh is used; each load replaces the whole list, so onLoadMore stays
        // empty.
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).setPullRefreshEnabled(true)

        loadHelper = LoadHelper()
        loadHelper.bindView(requireView().findViewById(R.id.room_user_list))
    }

    /**
     * The list is fetched again every time the fragment resumes, so it reflects the room's current
     * users.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        NetService.getInstance(activity!!)
            .getUserList(ChatRoomManager.getRoomId(), object : Callback<ArrayList<UserInfo>>() {
                // The callbacks below call requireView(), which throws once the view is destroyed;
                // this reports whether the fragment is still alive.
                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // The refresh must also end on error, or the pull-to-refresh indicator keeps
                    // spinning.
                    requireView().findViewById<XRecyclerView>(R.id.room_user_list).refreshComplete()
                    loadHelper.showError(code) { loadData() }
                    ToastHelper.show(activity!!, msg)
                }

                override fun onSuccess(code: Int, bean: ArrayList<UserInfo>, page: Int) {
                    loadHelper.setPage(page)
                    // Clear before adding so a refresh replaces the list instead of appending
                    // duplicates; the title count then matches the shown rows.
                    data.clear()
                    data.addAll(bean)
                    requireView().findViewById<TextView>(R.id.title_tv).text =
                        "房间用户（${data.size}）"
                    userListAdapter.notifyDataSetChanged()
                    requireView().findViewById<XRecyclerView>(R.id.room_user_list).refreshComplete()
                }
            })
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {

    }

    override fun onUserItemClick(view: View, userInfo: UserInfo) {
        showUserCard(userInfo)
    }

    override fun onUserItemLongClick(userInfo: UserInfo) {
    }

    //显示用户卡片：举报或给他送礼
    private fun showUserCard(info: UserInfo) {
        // Without a login, tapping a user does nothing.
        if (LoginUtil.isLogin()) {
            val userCard = UserCardDialog(ChatRoomManager.getRoomId(), info, null, object : UserCardDialog.SimpleClickListener {
                override fun report(userInfo: UserInfo) {
                    this@RoomUsersFragment.report(userInfo.user_id.toString(), 1)
                }

                // Requires the host activity to be NewPartyRoomActivity; any other host throws
                // ClassCastException here.
                override fun sendGift(userInfo: UserInfo) {
                    (activity as NewPartyRoomActivity).showGiftDialog(userInfo)
                }
            })
            userCard.show(childFragmentManager)
        }
    }

    private fun report(id: String, targetType: Int) {
        ARouter.getInstance().build("/mine/userReport")
            .withString("targetId", id)
            .withInt("reportObject", targetType)
            .navigation()
    }
}
