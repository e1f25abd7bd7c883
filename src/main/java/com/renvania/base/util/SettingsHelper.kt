package com.renvania.base.util

import android.app.Activity

/**
 * 应用设置相关操作
 */
object SettingsHelper {

    /**
     * IM未登录（如重启应用后）时用本地会话重新登录IM
     */
    fun loginIMReYun(activity: Activity, showToast: Boolean) {
        LoginHelper.loginTim(object : LoginHelper.Callback {
            override fun onSuc() {
            }

            override fun onFail(msg: String) {
                if (showToast) ToastHelper.showToast(activity, msg)
            }
        })
    }
}
