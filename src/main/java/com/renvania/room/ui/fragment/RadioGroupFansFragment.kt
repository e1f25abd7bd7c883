/*
 * Shows one fan-group tier for a radio room host: a grid of the tier's icons, a follow checkbox, a
 * join or renew button and an apply-to-mic button, with texts set by the tier's grade and
 * open_status. Grade 1 joins through the showGift callback, and grades 2 to 4 buy through a
 * confirmation dialog that calls buyGuard. A successful purchase reloads the guard medal into
 * ChatRoomManager, dismisses the parent DialogFragment and sends a GUARD_BUY_SUCCESS message to
 * the room.
 */
package com.renvania.room.ui.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.GroupFansIconBean
import com.renvania.base.bean.GuardMedalBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RadioGroupFansAdapter

/**
 * JvmOverloads with all parameters defaulted also yields a no-argument constructor, which gets
 * empty beans and no-op callbacks.
 */
class RadioGroupFansFragment : BaseFragment {
    /**
     * Read again on every click, so the grade and open_status given at construction decide all
     * texts and actions.
     */
    private val bean: RadioGroupBean.ListBean
    private val hostInfo: RadioGroupBean.UserBean
    private val showGift: () -> Unit
    /**
     * Gets bean.grade when the apply button is clicked; the caller decides what the application
     * does.
     */
    private val applyUpMic: (grade: Int) -> Unit

    @JvmOverloads constructor(
        hostInfo: RadioGroupBean.UserBean = RadioGroupBean.UserBean(),
        bean: RadioGroupBean.ListBean = RadioGroupBean.ListBean(),
        showGift: () -> Unit = {},
        applyUpMic: (grade: Int) -> Unit = {}
    ) : super() {
        this.bean = bean
        this.hostInfo = hostInfo
        this.showGift = showGift
        this.applyUpMic = applyUpMic
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_radio_group_frans
    }

    override fun initView(view: View) {
        // Each icon carries the tier's grade with its image field and label; three items in a
        // three-column grid fill exactly one row, in list order.
        val data = ArrayList<GroupFansIconBean>()
        data.add(GroupFansIconBean(bean.grade, bean.medal, "粉丝勋章"))
        data.add(GroupFansIconBean(bean.grade, bean.seat_frame, "专属座位"))
        data.add(GroupFansIconBean(bean.grade, bean.sign, "守卫主持"))
        val adapter = RadioGroupFansAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.icon_rv).layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.icon_rv).adapter = adapter
        // INVISIBLE keeps the checkbox's space in the layout for grade 1; its state only matters
        // for grades 2 to 4, the only ones that reach buyGuard.
        requireView().findViewById<CheckBox>(R.id.follow_cb).visibility =
            if (bean.grade == 1) View.INVISIBLE else View.VISIBLE
        // With open_status 0 the apply button is hidden, so applying to the mic is offered only
        // once the tier is open; a grade outside 1 to 4 leaves the join text empty in both
        // branches. Example: grade 3, diamonds 500, not open, shows the opening text with 500
        // diamonds per 7 days.
        if (bean.open_status == 0) {//未开通
            requireView().findViewById<TextView>(R.id.apply_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.join_tv).text = when (bean.grade) {
                1 -> {
                    "打赏并加入（打赏任意礼物即可）"
                }
                2, 3, 4 -> {
                    "立即开通（${bean.diamonds}钻石/7天）"
                }
                else -> {
                    ""
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.apply_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.join_tv).text = when (bean.grade) {
                1 -> {
                    "给守护的主持打赏礼物吧~"
                }
                2, 3, 4 -> {
                    "立即续费（${bean.diamonds}钻石/7天）"
                }
                else -> {
                    ""
                }
            }
        }
        // Global debouncing shares one click window across all debounced views, so a tap on join
        // briefly blocks a tap on apply and the reverse.
        ClickUtils.applyGlobalDebouncing(this.view?.findViewById<View>(R.id.join_tv)) {
            onJoinClicked(it)
        }
        ClickUtils.applyGlobalDebouncing(this.view?.findViewById<View>(R.id.apply_tv)) {
            onApplyUpMicClicked(it)
        }
    }

    private fun onJoinClicked(view: View) {
        // Grade 1 never buys; it hands off to showGift, matching its join text.
        if (bean.grade == 1) {
            showGift()
        } else {
            // 弹出确认框
            val dialog = CommonDialog(requireContext())
            // The message takes open or renew from open_status and a title from the grade; for
            // example, grade 2 with open_status 0 asks to confirm opening 战神.
            dialog.setTitle("友情提示").setMessage(
                "确认${if (bean.open_status == 0) "开通" else "续费"}${
                    when (bean.grade) {
                        1 -> {
                            "剑士"
                        }
                        2 -> {
                            "战神"
                        }
                        3 -> {
                            "王者"
                        }
                        4 -> {
                            "至尊"
                        }
                        else -> {
                            ""
                        }
                    }
                }么？"
            ).setNegativeButton("取消") {
                onDialogCancel(dialog, it)
            }.setPositiveButton("确定") {
                onConfirmBuy(it)
            }.show()
        }
    }

    private fun onDialogCancel(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }

    private fun onConfirmBuy(view: View) {
        // Buys the tier this fragment was built with, not a grade chosen in the dialog.
        buyGuard(bean.grade)
    }

    /**
     * 申请上麦
     */
    private fun onApplyUpMicClicked(view: View) {
        applyUpMic(bean.grade)
    }

    /**
     * 购买守护
     */
    private fun buyGuard(grade: Int) {
        // Sends the grade, the current room id, a follow flag of 1 when the checkbox is checked
        // and 2 otherwise, and the host's id; the checkbox is read when the request is made.
        NetService.getInstance(requireContext()).buyGuard(
            grade,
            ChatRoomManager.getRoomId(),
            if (requireView().findViewById<CheckBox>(R.id.follow_cb).isChecked) 1 else 2,
            hostInfo.hostId,
            object : Callback<BuyGuardResultBean>() {
                override fun onSuccess(
                    what: Int,
                    bean: BuyGuardResultBean,
                    arg: Int
                ) {
                    // The medal reload's callback reports itself alive, so the reload still
                    // completes after the parent dialog is dismissed on the next line.
                    updateUserGuardMedal()//加载守护勋章
                    (parentFragment as? DialogFragment)?.dismiss()
                    // Here bean is the purchase result, shadowing the tier field. open_type 1
                    // selects the opening announcement with open_number as the guard's position,
                    // and any other value selects the renewal announcement; the title in both
                    // comes from the local grade, not from the response.
                    ChatRoomManager.sendMsgToUser(
                        MsgType.GUARD_BUY_SUCCESS, if (bean.open_type == 1) {
                            "${UserManager.getLocalUser()!!.nickname}为${hostInfo.nickname}开通了尊贵的${
                                when (grade) {
                                    1 -> {
                                        "剑士"
                                    }
                                    2 -> {
                                        "战神"
                                    }
                                    3 -> {
                                        "王者"
                                    }
                                    4 -> {
                                        "至尊"
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            }守护，成为了第${bean.open_number}位守护"
                        } else {
                            "${UserManager.getLocalUser()!!.nickname}为${hostInfo.nickname}续费了尊贵的${
                                when (grade) {
                                    1 -> {
                                        "剑士"
                                    }
                                    2 -> {
                                        "战神"
                                    }
                                    3 -> {
                                        "王者"
                                    }
                                    4 -> {
                                        "至尊"
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            }守护"
                        }, ChatRoomManager.getRoomId()
                    )
                }

                override fun isAlive(): Boolean {
                    return true
                }

                override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                    // Only 1004 navigates away; every error, 1004 included, still shows msg as a
                    // toast.
                    if (errorCode == 1004) {
                        // 跳去充值
                        if (UserManager.getLocalUser()!!.pay_type == 2) {
                            ARouter.getInstance().build("/common/web")
                                .withString(
                                    "url",
                                    UserManager.AppConfigHolder.getAppConfig().web_main + "/wechat/recharge"
                                )
                                .withBoolean("showTitle", true)
                                .withString("title", "充值").navigation()
                        } else {
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * 加载守护勋章
     */
    private fun updateUserGuardMedal() {
        // Uses firstMicHostId rather than hostInfo.hostId, so the medal fetched belongs to whoever
        // is on the first mic.
        NetService.getInstance(mContext).getGuardMedal(
            ChatRoomManager.getRoomId(),
            ChatRoomManager.firstMicHostId,
            object : Callback<GuardMedalBean>() {
                override fun onSuccess(
                    what: Int,
                    bean: GuardMedalBean,
                    arg: Int
                ) {
                    // Only the medal field goes into ChatRoomManager's shared state.
                    ChatRoomManager.setGuardMedal(bean.medal)
                }

                // A failure leaves the medal already stored in ChatRoomManager unchanged.
                override fun onError(msg: String, throwable: Throwable, errorCode: Int) {

                }

                // 只存下勋章：对话框关了也要存
                override fun isAlive(): Boolean {
                    return true
                }
            }
        )
    }
}
