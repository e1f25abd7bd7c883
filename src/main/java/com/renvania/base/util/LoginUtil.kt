/*
 * Answers questions about login, network and the agreement from a companion object. The agreement
 * flag lives in the private login preferences under agreement and defaults to false. It is written
 * with apply, so the disk write finishes in the background.
 */
package com.renvania.base.util

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.renvania.base.core.ActivityHolder

/**
 * 登录状态工具
 */
class LoginUtil {
    companion object {
        fun isLogin() = LoginHelper.isLogin()

        fun isNetworkAvailable() = NetworkUtils.isConnected()

        /** 登录页的协议勾选 */
        fun isAgreementChecked() = agreementChecked

        /** 登录入口勾选的用户协议，保存下来 */
        var agreementChecked: Boolean
            get() = ActivityHolder.context.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("agreement", false)
            set(value) = ActivityHolder.context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putBoolean("agreement", value).apply()
    }
}
