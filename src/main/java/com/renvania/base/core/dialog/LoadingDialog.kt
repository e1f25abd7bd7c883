/*
 * Dialog whose whole content is a ProgressBar. Back press and outside touches can't cancel it, so
 * callers must dismiss it themselves.
 */
package com.renvania.base.core.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * 加载中对话框
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
