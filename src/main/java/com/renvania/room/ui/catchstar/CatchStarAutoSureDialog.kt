/*
 * Shows a message with cancel and confirm buttons; confirming dismisses the dialog and then calls
 * the registered listener, while cancelling only dismisses it. Without a listener, confirming just
 * closes the dialog.
 */
package com.renvania.room.ui.catchstar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.renvania.room.R

class CatchStarAutoSureDialog(
    context: Context,
    content: String,
    cancel: String = "取消",
    sure: String = "捕捉"
) : Dialog(context, R.style.common_dialog) {

    private var autoClickListener: OnAutoClickListener? = null
    private val content = content
    private val cancelText = cancel
    private val sureText = sure

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_catch_star_sure)

        findViewById<TextView>(R.id.content_tv).text = content
        findViewById<TextView>(R.id.cancel_bt).text = cancelText
        findViewById<TextView>(R.id.auto_bt).text = sureText
        // Debounced so that rapid repeated taps trigger the callback only once.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.auto_bt)) {
            dismiss()
            autoClickListener?.onAutoClick()
        }
        findViewById<TextView>(R.id.cancel_bt).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The click handler reads this field at tap time, so it can be set before or after show; a
     * later call replaces the earlier listener.
     */
    fun setOnAutoClickListener(listener: OnAutoClickListener) {
        this.autoClickListener = listener
    }

    // 将点击事件变成接口回调
    interface OnAutoClickListener {
        fun onAutoClick()
    }

}
