/*
 * Offers one fan-group grade for a host and lets the user open or renew it. initView shows the
 * medal and sets a button label chosen by open_status and grade. The debounced button opens a
 * confirm dialog titled by grade, and confirming calls buyGuard, which sends the grade, the follow
 * checkbox choice and the host id. On success it posts RefreshHomePageBean, dismisses the parent
 * DialogFragment and shows JoinPersonalFansGroup. On error it shows a toast, first routing code
 * 1004 to a top-up screen picked by the local user's pay_type.
 */
package com.renvania.voice.ui.mine.user_homepage.preview

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.bean.event.RefreshHomePageBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.dialog.JoinPersonalFansGroup
import org.greenrobot.eventbus.EventBus

/**
 * Both beans arrive through the constructor and otherwise default to freshly built instances, so
 * the label, title and purchase all rely on what the creator passes in.
 */
class OpenPersonalFansFragment(
    private val hostInfo: RadioGroupBean.UserBean = RadioGroupBean.UserBean(),
    private val bean: RadioGroupBean.ListBean = RadioGroupBean.ListBean()
) : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_open_personal_frans

    override fun initData() {
    }

    override fun initView(view: View) {
        ImageLoader.loadImage(
            requireContext(),
            bean.medal,
            requireView().findViewById(R.id.icon_iv)
        )
        val joinTv = requireView().findViewById<TextView>(R.id.join_tv)
        // An open_status of 0 picks the first wording and any other value the second; in both,
        // only grades 1 to 3 get a label with the diamond price, and other grades leave the button
        // empty.
        if (bean.open_status == 0) {
            joinTv.text = when (bean.grade) {
                1 -> "开通并陪伴（${bean.diamonds}钻石/7天）"
                2 -> "开通并陪伴（${bean.diamonds}钻石/7天）"
                3 -> "开通并陪伴（${bean.diamonds}钻石/7天）"
                else -> ""
            }
        } else {
            joinTv.text = when (bean.grade) {
                1 -> "续费并陪伴（${bean.diamonds}钻石/7天）"
                2 -> "续费并陪伴（${bean.diamonds}钻石/7天）"
                3 -> "续费并陪伴（${bean.diamonds}钻石/7天）"
                else -> ""
            }
        }
        // Global debouncing drops rapid repeat taps, so one tap opens one confirm dialog.
        ClickUtils.applyGlobalDebouncing(joinTv) {
            showConfirmDialog(joinTv)
        }
    }

    private fun showConfirmDialog(joinTv: TextView) {
        val dialog = CommonDialog(requireContext())
        dialog.setTitle(
            when (bean.grade) {
                1 -> "一见钟情"
                2 -> "魂牵梦萦"
                3 -> "矢志不渝"
                else -> ""
            }
        )
            .setMessage("确认陪伴${hostInfo.nickname}么？")
            .setNegativeButton("取消") {
                dialog.dismiss()
            }.setPositiveButton("陪伴") {
                // Buys the same grade that chose the label and the title.
                buyGuard(bean.grade)
            }.show()
    }

    private fun buyGuard(grade: Int) {
        // The second argument is 1 when follow_cb is checked and 2 otherwise.
        NetService.getInstance(requireContext()).buyUserGuard(
            grade,
            if (requireView().findViewById<CheckBox>(R.id.follow_cb).isChecked) 1 else 2,
            hostInfo.hostId, object : Callback<BuyGuardResultBean>() {
                override fun onSuccess(nextPage: Int, data: BuyGuardResultBean, code: Int) {
                    // The cast on the next line requires this fragment to sit inside a
                    // DialogFragment; hosted anywhere else it throws.
                    EventBus.getDefault().post(RefreshHomePageBean())
                    (parentFragment as DialogFragment).dismiss()
                    JoinPersonalFansGroup(
                        activity!!,
                        hostInfo,
                        bean.medal
                    ).show()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // Only code 1004 triggers navigation, and it needs a logged-in local user
                    // because of the !!; pay_type 2 opens the web recharge page built from
                    // web_main, and every other pay_type opens /app/pay.
                    if (code == 1004) {
                        if (UserManager.getLocalUser()!!.pay_type == 2) {
                            ARouter.getInstance().build("/common/web")
                                .withString(
                                    "url",
                                    UserManager.AppConfigHolder.getAppConfig().web_main + "/wechat/recharge"
                                ).withBoolean("showTitle", true).withString("title", "充值")
                                .navigation()
                        } else {
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                    // The toast shows for every error, after any navigation.
                    ToastUtils.showShort(msg)
                }

                // Counts as alive only while attached with an activity.
                override fun isAlive(): Boolean = isAdded && activity != null
            })
    }
}
