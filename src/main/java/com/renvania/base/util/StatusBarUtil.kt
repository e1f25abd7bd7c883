/*
 * Switches the status bar text between dark and light by setting or clearing only the
 * light-status-bar flag on the window's decor view, so the other flags stay as they are.
 */
package com.renvania.base.util

import android.app.Activity
import android.view.View

/**
 * 状态栏字体颜色
 */
object StatusBarUtil {

    /** dark: 状态栏字体为深色 */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
