/*
 * Groups three actions for an activity: opening this app's page in system settings, retrying the
 * IM login with a toast on failure, and checking for updates through UpdateChecker.
 */
package com.renvania.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import update.UpdateChecker

/**
 * 应用设置相关操作
 */
object SettingsHelper {

    /**
     * 打开系统设置中本应用的页面（开启通知等权限）；打不开时按 showToast 提示
     */
    fun open(activity: Activity, showToast: Boolean) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        // Checking for a handler first avoids starting an intent that no activity can take, which
        // would throw; showToast decides whether that case is reported.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else if (showToast) {
            ToastHelper.showToast(activity, "无法打开设置，请手动前往系统设置")
        }
    }

    /**
     * IM未登录（如重启应用后）时用本地会话重新登录IM
     */
    fun loginIMReYun(activity: Activity, showToast: Boolean) {
        LoginHelper.loginTim(object : LoginHelper.Callback {
            // Success needs no action; only failures are shown, and only when showToast is true.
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
