/*
 * Shows the users of the current chat room in a pull-to-refresh list and opens an action card for
 * a tapped user. Each resume or pull-down refresh fetches the list for
 * ChatRoomManager.getRoomId(), refills the data list the adapter was built with, updates the title
 * count and ends the refresh spinner. Tapping an item while logged in opens UserCardDialog, whose
 * listener passes each action to ChatRoomManager, the host activity or an ARouter page. The mic
 * time option opens a picker whose chosen duration is converted to seconds and sent as JSON keyed
 * by the action.
 */
package com.renvania.room.ui.fragment

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.GsonUtils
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
    /**
     * This list is passed to the adapter when it is created, and loadData clears and refills this
     * same instance instead of reassigning it, then notifies the adapter.
     */
    private val data = arrayListOf<UserInfo>()
    /**
     * Lazy, so requireContext only runs on first use in initView, once the fragment is attached.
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
        // Only pull-to-refresh is enabled, because onLoadMore has no body and each load replaces
        // the whole list.
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.room_user_list).setPullRefreshEnabled(true)

        loadHelper = LoadHelper()
        // loadHelper is lateinit and the error path of loadData uses it, so this must run before
        // any request can fail.
        loadHelper.bindView(requireView().findViewById(R.id.room_user_list))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again after returning from pages opened
        // through the user card.
        loadData()
    }

    private fun loadData() {
        NetService.getInstance(activity!!)
            .getUserList(ChatRoomManager.getRoomId(), object : Callback<ArrayList<UserInfo>>() {
                // The handlers below call requireView and activity!!, which throw once the
                // fragment is detached, so this reports whether it is still alive.
                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    requireView().findViewById<XRecyclerView>(R.id.room_user_list).refreshComplete()
                    // The retry action sends the same request again.
                    loadHelper.showError(code) { loadData() }
                    ToastHelper.show(activity!!, msg)
                }

                override fun onSuccess(code: Int, bean: ArrayList<UserInfo>, page: Int) {
                    loadHelper.setPage(page)
                    // Clearing before adding makes each response replace the list rather than
                    // append to it, so an empty response empties it and the title shows a count of
                    // 0.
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

    //显示用户卡片
    private fun showUserCard(info: UserInfo) {
        // If the user is not logged in, the tap does nothing.
        if (LoginUtil.isLogin()) {
            val userCard = UserCardDialog(ChatRoomManager.getRoomId(), info, object :
                UserCardDialog.UserCardListener {
                override fun joinNewRoom(userId: Int, roomId: Int) {
                    // Joins with the card's userId only, and roomId is not used. A failed join is
                    // shown as a toast by RoomUsersJoinCallback.
                    ChatRoomManager.joinChat(
                        requireContext(),
                        userId.toString(),
                        RoomUsersJoinCallback(this@RoomUsersFragment)
                    )
                }

                override fun onReport(info: UserInfo) {
                    report(info.user_id.toString(), 1)
                }

                // Requires the fragment to be hosted by NewPartyRoomActivity, otherwise the cast
                // throws.
                override fun onInviteToMic(info: UserInfo) {
                    (activity as NewPartyRoomActivity).inviteToMic(info)
                }

                override fun onBanMic(info: UserInfo) {
                    ChatRoomManager.banMic(requireContext(), info)
                }

                override fun onBanUser(bean: UserInfo, type: Int) {
                    ChatRoomManager.banUser4Host2(requireContext(), bean, type)
                }

                override fun onSwitchMic(info: UserInfo) {
                    ChatRoomManager.switchMic(requireContext(), info.type, info)
                }

                override fun onKickSetting(info: UserInfo) {
                    ARouter.getInstance().build("/room/roomKickSetting")
                        .withParcelable("targetUser", info as Parcelable)
                        .navigation()
                }

                override fun onOtherAction(userInfo: UserInfo) {

                }

                override fun onMicTimeOption(action: Int, canceled: Boolean) {
                    // A canceled option clears the timer for this action. Otherwise the picker
                    // opens so a duration can be chosen.
                    if (canceled) {
                        ChatRoomManager.cancelWheatDownTime2(action)
                    } else {
                        initMicTimePickView(action)
                    }
                }
            })
            userCard.show(childFragmentManager)
        }
    }

    /**
     * targetType is 1 for reports started from the user card.
     */
    private fun report(id: String, targetType: Int) {
        ARouter.getInstance().build("/mine/userReport")
            .withString("targetId", id)
            .withInt("reportObject", targetType)
            .navigation()
    }

    private fun initMicTimePickView(action: Int) {
        val timeList = listOf(
            "15秒", "30秒", "1分钟", "2分钟", "3分钟", "4分钟",
            "5分钟", "6分钟", "7分钟", "8分钟", "9分钟", "10分钟",
            "15分钟", "20分钟", "25分钟", "30分钟"
        )
        val pvOptions = OptionsPickerBuilder(
            context
        ) { options1, _, _, _ ->
            val data = HashMap<String, Int>()

            // The first two entries are in seconds, the rest in minutes
            if (options1 < 2) {
                // Drops the one-character unit, so index 1, "30秒", gives 30.
                data[action.toString()] =
                    timeList[options1].subSequence(0, timeList[options1].length - 1)
                        .toString().toInt()
            } else {

                // Drops the two-character unit and multiplies by 60, so index 12, "15分钟", gives 15
                // * 60 = 900 seconds.
                data[action.toString()] =
                    timeList[options1].subSequence(0, timeList[options1].length - 2).toString()
                        .toInt() * 60
            }
            // Serialized as a one-entry object keyed by the action as a string, so action 2 with
            // 30 seconds gives {"2":30}.
            val json = GsonUtils.toJson(data)
            ChatRoomManager.setWheatDownTime2(json)
        }.build<String>()

        // options1 in the selection callback is the index of the chosen label in timeList.
        pvOptions.setPicker(timeList)
        pvOptions.show()
    }
}
