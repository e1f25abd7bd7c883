/*
 * Shows a password entry dialog with a confirm button and a refuse button, and reports the outcome
 * to a registered OnClickListener before closing. The message text is set separately through
 * setContent.
 */
package com.renvania.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import kotlinx.android.synthetic.main.dialog_close_exchage_verify.*

class VerifyPwdDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    // While this is null, neither button notifies anyone or dismisses the dialog.
    private var onClickListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_close_exchage_verify)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        et_pwd.initStyle(R.drawable.common_bg_pwd, 4, 25f, R.color.white, R.color.text_color_55, 16)
        et_pwd.setShowPwd(true)
        tv_left.setOnClickListener {
            onClickListener?.let {
                it.onRefuseClick()
                dismiss()
            }
        }
        tv_right.setOnClickListener {
            onClickListener?.let {
                // Read at click time, so it holds whatever the user has typed so far.
                val s = et_pwd.pwdText
                it.onAgreeClick(s)
                dismiss()
            }
        }
    }

    fun setContent(content: String) {
        // tv_content exists only after onCreate has set the layout, so call this after show().
        tv_content.text = content
    }

    fun setOnClickListener(onClickListener: OnClickListener): VerifyPwdDialog {
        this.onClickListener = onClickListener
        return this
    }

    interface OnClickListener {
        fun onAgreeClick(str: String)
        fun onRefuseClick()
    }
}
