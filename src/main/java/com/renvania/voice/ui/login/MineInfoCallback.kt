/*
 * Receives the profile requested after a successful login and starts the second login step,
 * LoginHelper.loginTim, passing a LoginHelperCallback that carries both the login and the profile
 * data; a failed request logs out and toasts the message.
 */
package com.renvania.voice.ui.login

import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.net.Callback
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.ToastHelper

/**
 * 返回用户信息回调
 */
class MineInfoCallback(
        private val loginBean: LoginBean, private val activity: SelectLoginWayActivity
) : Callback<MineBean>() {

    override fun onSuccess(nextPage: Int, userInfoBean: MineBean, code: Int) {
        val loginHelperCallback = LoginHelperCallback(activity, loginBean, userInfoBean)
        LoginHelper.loginTim(loginBean.user_id, loginBean.sig, loginHelperCallback)
    }

    override fun onError(msg: String, throwable: Throwable, errCode: Int) {
        LoginHelper.loginOut()
        ToastHelper.show(activity, msg)
    }

    /**
     * Delivery is tied to the activity's isLive flag, the same flag the activity's own callbacks
     * report.
     */
    override fun isAlive(): Boolean {
        return activity.isLive
    }
}
