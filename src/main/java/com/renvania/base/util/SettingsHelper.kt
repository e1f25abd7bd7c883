package com.renvania.base.util

import android.app.Activity
import update.UpdateChecker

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

    /** 检查新版本，showToast 为 true 时已是最新版本也提示 */
    fun checkUpdate(activity: Activity, showToast: Boolean) = UpdateChecker.check(activity, showToast)
}
