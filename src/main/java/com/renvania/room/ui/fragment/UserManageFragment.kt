/*
 * Shows the users of the current chat room in a pull-to-refresh list and lets the viewer act on
 * them. getData fetches the list for ChatRoomManager's room id and refills the users list that the
 * adapter wraps. Tapping a row opens an operate dialog whose codes lead to the kick-setting
 * screen, a user card, a mic switch or a role change. The user card forwards its own actions to
 * ChatRoomManager, to routed screens or to a mic-time picker. The list reloads on every resume, on
 * each pull and after a successful role change.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.RoleSetBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.ChatManageUserAdapter
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.UserOperateDialog
import org.greenrobot.eventbus.EventBus

class UserManageFragment : BaseFragment() {
    /**
     * The adapter holds this same list instance, so getData changes it in place and never
     * reassigns it.
     */
    private var users: ArrayList<UserInfo> = arrayListOf()

    /**
     * Built lazily on first use in initView; each tap casts the adapter's data at that position to
     * UserInfo.
     */
    private val mAdapter: ChatManageUserAdapter by lazy{
        ChatManageUserAdapter(users).apply {
        setOnItemClickListener { adapter, view, position ->

            val operate = UserOperateDialog(data[position] as UserInfo)
            operate.setOnMicOperateClickListener(object :UserOperateDialog.OnOperateClickListener{
                override fun onOperateClick(which: Int) {
                   // The which codes are 1 for kick settings, 2 for the user card, 3 for taking
                   // the user onto or off a mic and 4 for toggling the manager role.
                   when(which){
                       1->{
                           ARouter.getInstance()
                               .build("/room/roomKickSetting")
                               .withParcelable("targetUser", data[position] as UserInfo)
                               .navigation()
                       }
                       2->{
                           showUserCard(data[position] as UserInfo)
                       }
                       3->{
                           ChatRoomManager.switchMic(requireContext(),(data[position] as UserInfo).type,data[position] as UserInfo)
                       }
                       4->{
                           operateManager(data[position] as UserInfo)
                       }
                   }
                }
            })


            operate.show2(childFragmentManager)
        }
    }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_manage
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.user_rv).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Load-more is off because getData always replaces the whole list and ignores the nextPage
        // it receives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(OnRefreshListener {
            getData()
        })
    }

    private fun getData(){
        NetService.getInstance(requireContext())
            .getUserList(ChatRoomManager.getRoomId(),object : Callback<ArrayList<UserInfo>>(){
                override fun onSuccess(nextPage: Int, bean: ArrayList<UserInfo>, code: Int) {
                    // finishRefresh runs on success and on error alike, so the refresh indicator
                    // stops either way.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // Clearing and then refilling keeps the list instance the adapter holds;
                    // notifyDataSetChanged then redraws every row.
                    users.clear()
                    users.addAll(bean)
                    mAdapter.notifyDataSetChanged()
                }

                override fun onError(msg: String,throwable: Throwable, code: Int) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

            })
    }

    /**
     * Sends a role request for the user, then on success passes the returned user_role with that
     * user to setRoleNotify and reloads the list. On failure the server message is shown.
     */
    private fun operateManager(bean: UserInfo){

        val callback = object :Callback<RoleSetBean>(){
            override fun onSuccess(nextPage: Int, roleSetBean: RoleSetBean, code: Int) {
                ToastUtils.showShort("操作成功")
                ChatRoomManager.setRoleNotify(roleSetBean.user_role,bean)
                getData()
            }

            override fun onError(msg: String,throwable: Throwable, code: Int) {
                ToastHelper.show(requireContext(),msg)
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }

        }

        // Room types 2 and 6 use setRadioUserRole and every other type uses setUserRole; both
        // share the same callback and send user_id as a string.
        if (ChatRoomManager.getRoomType() == 2||ChatRoomManager.getRoomType() == 6){
            NetService.getInstance(requireContext())
                .setRadioUserRole(ChatRoomManager.getRoomId(),bean.user_id.toString(),callback)
        }else{
            NetService.getInstance(requireContext())
                .setUserRole(ChatRoomManager.getRoomId(),bean.user_id.toString(),callback)
        }

    }

    private fun showUserCard(userInfo: UserInfo) {
        // Each card callback passes the chosen user on to ChatRoomManager, to a routed screen or
        // to the picker; the dialog is shown under childFragmentManager.
        val userCardDialog = UserCardDialog(ChatRoomManager.getRoomId(), userInfo, object : UserCardDialog.UserCardListener {
            override fun onSwitchMic(userInfo: UserInfo) {
                ChatRoomManager.switchMic(requireContext(), userInfo.type, userInfo)
            }

            override fun onReport(userInfo: UserInfo) {
                // Opens /mine/userReport with the user id as targetId and reportObject fixed at 1.
                report(userInfo.user_id.toString(), 1)
            }

            override fun onBanMic(userInfo: UserInfo) {
                //对麦上用户禁言

                ChatRoomManager.banMic(requireContext(),userInfo)


            }

            override fun onKickSetting(userInfo: UserInfo) {
                //踢出room
                ARouter.getInstance()
                    .build("/room/roomKickSetting")
                    .withParcelable("targetUser", userInfo)
                    .navigation()
            }

            // Joins the room whose id is given, passed as a string, and finishes the hosting
            // activity only if the join succeeds.
            override fun joinNewRoom(id: Int, uid: Int) {
                ChatRoomManager.joinChat(requireContext(),id.toString(),object : JoinChatCallBack{
                    override fun onSuc() {
                        activity?.finish()
                    }

                    override fun onFail(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
            }
            override fun onOtherAction(userInfo: UserInfo) {

            }

            // When isBan is true, the down time for uid is cancelled; otherwise the picker opens
            // to choose one.
            override fun onMicTimeOption(uid: Int, isBan: Boolean) {

                if (isBan){
                    //下麦
                    ChatRoomManager.cancelWheatDownTime2(uid)
                }else{
                    initMicTimePickView(uid)
                }

            }

            override fun onBanUser(userInfo: UserInfo, time: Int) {
                ChatRoomManager.banUser4Host2(requireContext(),userInfo,time)
            }

            // Posts a ShowSendGiftBean on the default EventBus and then finishes the hosting
            // activity.
            override fun onSendGift(userInfo: UserInfo) {
                EventBus.getDefault().post(ShowSendGiftBean())
                activity?.finish()
            }
        })
        userCardDialog.show2(childFragmentManager)
    }

    private fun report(id: String, reportObject: Int) {
        ARouter.getInstance()
            .build("/mine/userReport")
            .withString("targetId", id)
            .withInt("reportObject", reportObject)
            .navigation()
    }

    /**
     * The type parameter receives the uid from onMicTimeOption and becomes the key of the JSON
     * map.
     */
    private fun initMicTimePickView(type:Int) {
        val times = listOf("15秒", "30秒", "1分钟", "2分钟", "3分钟", "4分钟", "5分钟"
            , "6分钟", "7分钟", "8分钟", "9分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟")

        val pick =
            OptionsPickerBuilder(
                context
            ) { options1, _, _, _ ->
                val resultMap =
                    HashMap<String, Int>()
                // Indexes 0 and 1 are seconds, so one trailing character is cut: "30秒" gives 30.
                // Every later entry drops two characters and is multiplied by 60: index 9, "8分钟",
                // gives 8 × 60 = 480. The stored value is therefore always in seconds.
                if (options1 < 2) {
                    resultMap[type.toString()] =
                        times[options1].subSequence(0, times[options1].length - 1).toString().toInt()
                } else {
                    resultMap[type.toString()] =
                        times[options1].subSequence(0, times[options1].length - 2).toString().toInt() * 60
                }
                // For uid 123 and "10分钟" the JSON is {"123":600}, which is handed to
                // setWheatDownTime2.
                val json = GsonUtils.toJson(resultMap)
                ChatRoomManager.setWheatDownTime2(json)
            }.build<String>()
        //设置数据
        pick.setPicker(times)
        pick.show()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also covers the first display and any return from the kick-setting or
        // report screens.
        getData()
    }
}
