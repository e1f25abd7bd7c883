/*
 * Dialog that asks for an SMS code sent to a phone number. getInstance stores the number in the
 * fragment arguments, and bindView shows it in the prompt. The sure button checks the code length,
 * closes the dialog and then passes the code to the listener that the caller set through
 * setOnSureClickListener.
 */
package com.renvania.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renvania.base.R
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.widget.PayPwdEditText

class InputAuthCodeDialog : BaseDialogFragment() {
    interface OnSureClickListener {
        fun onSureClick(code: String)
    }

    /**
     * A plain field set by setOnSureClickListener, not stored in arguments like the phone number.
     * While it is null, a confirmed code is dropped.
     */
    private var listener: OnSureClickListener? = null

    companion object {
        fun getInstance(mobile: String): InputAuthCodeDialog {
            val dialog = InputAuthCodeDialog()
            val args = Bundle()
            args.putString("mobile", mobile)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_input_auth_code
    }

    override fun bindView(v: View) {
        setLive(false)
        val contentTv = v.findViewById<TextView>(R.id.content_tv)
        // If the arguments or the "mobile" key are missing, Kotlin string concatenation appends
        // the text "null".
        contentTv.text = "验证码已经发送到：" + arguments?.getString("mobile")
        // The 6 here sets the length of the input box, and onRightClick requires the same length.
        v.findViewById<PayPwdEditText>(R.id.et_pwd).initStyle(R.drawable.common_bg_pwd_40, 6, 8f, R.color.white, R.color.text_color_11, 20)
        v.findViewById<TextView>(R.id.tv_left).setOnClickListener {
            onLeftClick(it)
        }
        v.findViewById<TextView>(R.id.tv_right).setOnClickListener {
            onRightClick(v,it)
        }

    }

    private fun onLeftClick(view: View) {
        dismiss()
    }

    // Only accepts a complete 6-digit code
    private fun onRightClick(v: View,view: View) {
        if(v.findViewById<PayPwdEditText>(R.id.et_pwd).pwdText.length != 6){
            return
        }
        // The dialog is dismissed before the callback, so the listener runs after the dialog is
        // closed. It reads the code again from the same view.
        dismiss()
        val code =v.findViewById<PayPwdEditText>(R.id.et_pwd).pwdText
        listener?.onSureClick(code)
    }

    override fun initData() {

    }

    fun setOnSureClickListener(callback: OnSureClickListener) {
        this.listener = callback
    }
}
