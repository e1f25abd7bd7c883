/*
 * Shows a confirmation with a caller-supplied message and two button labels. The confirm button is
 * debounced; it dismisses the dialog and then notifies the listener registered through
 * setOnAutoClickListener. Cancel only dismisses. With no listener registered, confirming also just
 * dismisses.
 */
package com.renvania.room.ui.catchstar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.renvania.room.R

class CJAutoSureDialog(
    context: Context,
    private val content: String,
    private val cancel: String = "",
    private val sure: String = ""
) : Dialog(context, R.style.common_dialog) {
    /**
     * Stays null until setOnAutoClickListener is called, and a later call replaces the earlier
     * listener.
     */
    private var autoClickListener: OnAutoClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_cj_sure)
        findViewById<TextView>(R.id.content_tv).setText(content)
        findViewById<TextView>(R.id.cancel_bt).setText(cancel)
        findViewById<TextView>(R.id.auto_bt).setText(sure)
        // Only confirm is debounced, so repeated taps cannot fire the listener twice; cancel uses
        // a plain listener because it only dismisses.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.auto_bt)) { onSureClick(it) }
        findViewById<TextView>(R.id.cancel_bt).setOnClickListener { onCancelClick(it) }
    }

    private fun onSureClick(v: View) {
        // Dismissal happens before the callback, so the listener runs with this dialog already
        // closing.
        dismiss()
        autoClickListener?.onAutoClick()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    fun setOnAutoClickListener(listener: OnAutoClickListener) {
        this.autoClickListener = listener
    }

    interface OnAutoClickListener{
        fun onAutoClick()
    }
}
