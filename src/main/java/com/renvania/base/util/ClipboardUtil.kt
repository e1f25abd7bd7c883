/*
 * Puts the text on the system clipboard as a plain-text primary clip and then shows a "copied"
 * toast.
 */
package com.renvania.base.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 剪贴板
 */
object ClipboardUtil {

    @JvmStatic
    fun copy(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastHelper.showToast(context, "复制成功")
    }
}
