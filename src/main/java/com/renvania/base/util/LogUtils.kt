/*
 * Writes debug-level log messages under the fixed tag LogUtils.
 */
package com.renvania.base.util

import android.util.Log

/**
 * 调试日志
 */
object LogUtils {

    @JvmStatic
    fun log(msg: String) {
        Log.d("LogUtils", msg)
    }
}
