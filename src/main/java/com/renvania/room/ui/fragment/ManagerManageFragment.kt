/*
 * Shows the current chat room's managers in a list and lets the user act on each one. The list
 * reloads on resume, on pull-to-refresh and after each role change, refilling one shared `users`
 * list that the adapter reads. Tapping a row opens an operate dialog whose numeric action picks
 * kick settings, the user card, a mic switch or a manager role change. The user card's callbacks
 * go to `ChatRoomManager` or route to other screens. A picker turns a chosen mic-down time label
 * into seconds and sends it as JSON keyed by mic id.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvania.base.bean.ManagerInfoBean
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
import com.renvania.room.ui.adapter.ChatManagerAdapter
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.UserOperateDialog
import org.greenrobot.eventbus.EventBus

class ManagerManageFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_manager_manage

    override fun initView(view: View) {
        // Both lookups force-unwrap `getView()`, so this needs the inflated view; reading
        // `adapter` here builds the lazy adapter around `users`.
        val userRv = getView()?.findViewById<RecyclerView>(R.id.user_rv)!!
        userRv.adapter = adapter
        userRv.layoutManager = LinearLayoutManager(userRv.context)
        // Load-more is off because `getData` always fetches the whole manager list, and a pull
        // only reloads it.
        getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableLoadMore(false)
        getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener {
            getData()
        }
    }

    /**
     * The adapter holds this same list, so `getData` changes it in place and only notifies; it
     * never builds a new adapter.
     */
    private val users = ArrayList<UserInfo>()
    /**
     * Reloading on every resume updates the list when the user comes back from a screen such as
     * kick settings.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        NetService.getInstance(requireContext()).getManagerList(ChatRoomManager.getRoomId(), object : Callback<ManagerInfoBean>() {
            override fun isAlive(): Boolean = this@ManagerManageFragment.isAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // A failed load only stops the refresh spinner, and the rows already shown stay.
                getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
            }

            override fun onSuccess(code: Int, data: ManagerInfoBean, nextPage: Int) {
                getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()

                // The old rows are dropped and replaced by the server list, even when the new list
                // is empty.
                users.clear()
                users.addAll(data.list as Collection<UserInfo>)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private val adapter: ChatManagerAdapter by lazy {
        val chatAdapter = ChatManagerAdapter(users).apply {
            // Before the tapped item goes to the dialog, its `user_role` is set to 1 on the list
            // entry itself, not on a copy.
            this.setOnItemClickListener { _, _, position ->
                val userOperateDialog = UserOperateDialog(data[position].apply { user_role = 1 }).setOnMicOperateClickListener(object : UserOperateDialog.OnOperateClickListener {
                    override fun onOperateClick(action: Int) {
                        // Action codes: 1 opens kick settings, 2 shows the user card, 3 takes the
                        // user onto or off a mic, 4 changes the manager role.
                        when (action) {
                            1 -> {
                                ARouter.getInstance().build("/room/roomKickSetting").withParcelable("targetUser", data[position] as UserInfo).navigation()
                            }
                            // The item's own `type` is passed with the user, so `switchMic` gets
                            // both from the same row.
                            3 -> {
                                ChatRoomManager.switchMic(requireContext(), data[position].type, data[position] as UserInfo)
                            }
                            2 -> {
                                showUserCard(data[position] as UserInfo)
                            }
                            4 -> {
                                //处理管理员变更
                                operateManager(data[position])
                            }
                        }
                    }
                })
                userOperateDialog.show(childFragmentManager)
            }
        }
        chatAdapter
    }

    private fun operateManager(user: UserInfo) {
        // Room type 2 uses `setRadioUserRole`, and every other type uses `setUserRole`. Both
        // branches then act the same way: on success they toast, send the role notice and reload
        // the list.
        if (ChatRoomManager.getRoomType() == 2) {
            NetService.getInstance(requireContext()).setRadioUserRole(ChatRoomManager.getRoomId(), user.user_id.toString(), object : Callback<RoleSetBean>() {
                override fun isAlive(): Boolean = this@ManagerManageFragment.isAlive()

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // On failure the server's message is shown, and the list is not reloaded.
                    ToastHelper.showToast(requireContext(), msg)
                }

                override fun onSuccess(code: Int, roleSetBean: RoleSetBean, nextPage: Int) {
                    ToastUtils.showShort("操作成功")
                    // The role sent in the notice is the one the server returned, not the row's
                    // `user_role`.
                    ChatRoomManager.setRoleNotify(roleSetBean.user_role, user)
                    getData()
                }
            })
        } else {
            NetService.getInstance(requireContext()).setUserRole(ChatRoomManager.getRoomId(), user.user_id.toString(), object : Callback<RoleSetBean>() {
                override fun isAlive(): Boolean = this@ManagerManageFragment.isAlive()

                override fun onError(msg: String, throwable: Throwable, code: Int) {

                    ToastHelper.showToast(requireContext(), msg)
                }

                override fun onSuccess(code: Int, roleSetBean: RoleSetBean, nextPage: Int) {
                    ToastUtils.showShort("操作成功")
                    ChatRoomManager.setRoleNotify(roleSetBean.user_role, user)
                    getData()
                }
            })
        }
    }


    private fun showUserCard(user: UserInfo) {
        val userCard = UserCardDialog(ChatRoomManager.getRoomId(), user, object : UserCardDialog.UserCardListener {

            override fun joinNewRoom(id: Int, roomId: Int) {
                // Only `id` is used as the room to join. A successful join closes the host
                // activity.
                ChatRoomManager.joinChat(requireContext(), id.toString(), object : JoinChatCallBack {
                    override fun onFail(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuc() {
                        activity?.finish()
                    }

                })
            }

            override fun onMicTimeOption(micId: Int, onMic: Boolean) {
                // If the seat is taken, its down-timer is cancelled; if it is free, the picker
                // opens to set a time.
                if (onMic) {
                   ChatRoomManager.cancelWheatDownTime2(micId)
                } else {
                    initMicTimePickView(micId)
                }
            }

            override fun onSwitchMic(userInfo: UserInfo) {
                //换麦逻辑
                ChatRoomManager.switchMic(requireContext(), userInfo.type, userInfo)
            }

            override fun onReport(userInfo: UserInfo) {
                // A `reportObject` of 1 is passed to the report screen, along with the user id as
                // a string.
                report(userInfo.user_id.toString(), 1)
            }

            override fun onSendGift(userInfo: UserInfo) {
                // The event goes to the default EventBus, and then the host activity closes.
                EventBus.getDefault().post(ShowSendGiftBean())
                activity?.finish()
            }

            override fun onBanMic(userInfo: UserInfo) {
                //禁麦
                ChatRoomManager.banMic(requireContext(), userInfo)
            }

            override fun onBanUser(userInfo: UserInfo, banTime: Int) {
                //踢出房间
                ChatRoomManager.banUser4Host2(requireContext(), userInfo, banTime)
            }

            override fun onKickSetting(userInfo: UserInfo) {
                ARouter.getInstance().build("/room/roomKickSetting").withParcelable("targetUser", userInfo).navigation()
            }

            override fun onOtherAction(userInfo: UserInfo) {

            }
        })
        userCard.show(childFragmentManager)
    }

    private fun report(id: String, reportObject: Int) {
        ARouter.getInstance().build("/mine/userReport").withString("targetId", id).withInt("reportObject", reportObject).navigation()
    }

    private fun initMicTimePickView(micId: Int) {
        // There are sixteen labels. The first two end in the one-character seconds suffix, and the
        // rest end in the two-character minutes suffix. `submitMicTime` depends on this order and
        // on these suffix lengths.
        val list = listOf("15秒", "30秒", "1分钟", "2分钟", "3分钟", "4分钟", "5分钟", "6分钟", "7分钟", "8分钟", "9分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟")
        val pickerView = OptionsPickerBuilder(context, { option1, option2, option3, view ->
            submitMicTime(micId, list, option1, option2, option3, view);
        }).build<String>()
        pickerView.setPicker(list)
        pickerView.show()
    }

    /**
     * `option1` is the selected index in `time`. The other options and `view` are not read.
     */
    private fun submitMicTime(micId: Int, time: List<String>, option1: Int, option2: Int, option3: Int, view: View) {
        val map = HashMap<String,Int>()
        //前两项单位为秒，其余为分钟
        if (option1 < 2) {
            map.put(micId.toString(),time[option1].subSequence(0, time[option1].length - 1).toString().toInt())
        } else {
            map.put(micId.toString(),time[option1].subSequence(0, time[option1].length - 2).toString().toInt() * 60)
        }
        // The map holds one entry, from mic id to seconds. For mic 3 at three minutes it
        // serializes to {"3":180}.
        val json = GsonUtils.toJson(map)
        ChatRoomManager.setWheatDownTime2(json)

    }
}
