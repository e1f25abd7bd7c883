/*
 * Bottom dialog that lists the users of the current room in a pull-to-refresh list and passes a
 * tapped user to a listener set by the caller. bindView finds the list and calls initView, which
 * sets up the list, binds a LoadHelper to it and starts the first load. Each pull-to-refresh
 * repeats loadData. The isShow flag is true after bind and resume and false after pause; it
 * decides whether a successful response is applied, and the request's isAlive reports it. A
 * CloseAllDialogBean event closes the dialog while it is showing.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.UserListAdapter
import com.renvania.room.ui.callback.WordClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomUsersDialog : BaseBottomDialog(), XRecyclerView.LoadingListener, WordClickListener {

    /**
     * Created in initView; loadData's callbacks use it, so loadData must not run before initView.
     */
    private lateinit var loadHelper: LoadHelper

    private lateinit var roomUsersList: XRecyclerView
    private var onItemClickListener: OnItemClickListener?=null
    override fun getLayoutRes() = R.layout.room_dialog_room_users

    override fun bindView(v: View) {
        isShow = true
        roomUsersList = v.findViewById(R.id.room_user_list)
        initView()
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private fun initView() {
        roomUsersList.layoutManager = LinearLayoutManager(activity)
        roomUsersList.setLoadingListener(this)
        // getUserList takes only the room id and no page, so the list is always reloaded whole
        // rather than paged.
        roomUsersList.setLoadingMoreEnabled(false)
        roomUsersList.setPullRefreshEnabled(true)
        loadHelper = LoadHelper()
        // The list is bound before loadData is called, because both success and error callbacks
        // report state through this helper.
        loadHelper.bindView(roomUsersList)
        loadData()
    }

    var isShow = true

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    override fun onResume() {
        super.onResume()
        isShow = true
    }

    private fun loadData() {
        NetService.getInstance(activity!!).getUserList(ChatRoomManager.getRoomId(), object : Callback<ArrayList<UserInfo>>() {
            override fun onSuccess(code: Int, bean: ArrayList<UserInfo>, page: Int) {
                // Results that arrive after onPause are dropped. Each accepted success sets a
                // fresh UserListAdapter, replacing the previous list outright.
                if (isShow) {
                    loadHelper.showState(page)
                    roomUsersList.adapter = UserListAdapter(bean, this@RoomUsersDialog, activity!!)
                    roomUsersList.refreshComplete()
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                roomUsersList.refreshComplete()
                // loadData is passed as the retry action, so retrying repeats the same request for
                // the same room.
                loadHelper.showError(code) { loadData() }
                ToastHelper.showToast(activity!!, msg)
            }

            override fun isAlive() = isShow
        })
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {

    }

    /**
     * Forwards the tapped user to the caller; with no listener set, the tap does nothing.
     */
    override fun onUserItemClick(view: View, userInfo: UserInfo) {
        onItemClickListener?.onItemClick(userInfo)
    }

    override fun onUserItemLongClick(userInfo: UserInfo) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog( bean:CloseAllDialogBean){
        if(dialog!=null && dialog!!.isShowing){
            // Closes through the base dialog's dismiss2 only while the dialog is showing.
            dismiss2()
        }
    }

    interface OnItemClickListener{
        fun onItemClick(userInfo: UserInfo)
    }
}
