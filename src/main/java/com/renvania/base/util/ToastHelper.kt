/*
 * Shows short toasts. show, showTip, showError and showSuccess all call showToast, so every kind
 * looks the same.
 */
package com.renvania.base.util

import android.content.Context
import android.widget.Toast

/**
 * 提示
 */
object ToastHelper {

    @JvmStatic
    fun showToast(context: Context, msg: String?) {
        // Uses the application context, so the toast holds no reference to an activity.
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context, msg: String?) {
        showToast(context, msg)
    }

    @JvmStatic
    fun showTip(context: Context, msg: String?) {
        showToast(context, msg)
    }

    @JvmStatic
    fun showError(context: Context, msg: String?) {
        showToast(context, msg)
    }

    @JvmStatic
    fun showSuccess(context: Context, msg: String?) {
        showToast(context, msg)
    }
}
