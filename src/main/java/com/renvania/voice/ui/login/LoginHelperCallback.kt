/*
 * Finishes a login once the profile has been fetched. On success it dismisses the loading dialog,
 * posts a LoginEvent and calls AppManager.finishAll. It then hands the login and profile data to
 * LoginHelper.loginSuc, opens either the profile-completion screen or the main route, and finishes
 * SelectLoginWayActivity. On failure it logs out and shows the message.
 */
package com.renvania.voice.ui.login

import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.msg.AppManager
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity
import org.greenrobot.eventbus.EventBus

/**
 * LoginHelper 登录回调
 */
class LoginHelperCallback(
        private val activity: SelectLoginWayActivity, private val loginBean: LoginBean,
        private val userBean: MineBean
) : LoginHelper.Callback {

    override fun onSuc() {
        activity.loadingDialog.dismiss()
        // 用于关闭 其他 无关的Activity
        EventBus.getDefault().post(LoginEvent(true))
        AppManager.finishAll()

        // The profile must be a LocalUserBean at runtime, otherwise this cast throws before any
        // navigation happens.
        LoginHelper.loginSuc(loginBean.user_id, loginBean.token, loginBean.sig, userBean as LocalUserBean)
        // Reads the flag that SelectLoginWayActivity stored from LoginBean.new, so new == 1 leads
        // to PerfectPersonInfoActivity and any other value leads to the main route.
        if (UserManager.AppConfigHolder.isNewUser()) {
            PerfectPersonInfoActivity.start(activity)
        } else {
            ARouter.getInstance().build("/main/main")
                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                .navigation()
        }
        activity.finish()
    }

    override fun onFail(msg: String) {
        activity.loadingDialog.dismiss()
        LoginHelper.loginOut()
        ToastHelper.show(activity, msg)
    }

}
