/*
 * Shows a help dialog that cannot be cancelled by back press or outside touch, so the close icon
 * is the only way to dismiss it.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.ImageView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.voice.R

/**
 * 积分帮助弹窗
 */
class IntegralHelpDialog : BaseDialogFragment() {

    override fun bindView(v: View) {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // This listener is the dialog's only exit.
        v.findViewById<ImageView>(R.id.close_iv).setOnClickListener { view -> handleCloseClick(view) }
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_integral_help
    }


}
