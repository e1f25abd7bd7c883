/*
 * Shows a cancelable password-entry dialog with two buttons and passes either the typed password
 * or a refusal to a caller-supplied OnClickListener. The caller sets the listener through the
 * chainable setOnClickListener; each button reports to it first and then dismisses the dialog.
 */
package com.renvania.voice.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renvania.base.widget.PayPwdEditText
import com.renvania.voice.R

class ExchangeClosePwdDialog(context: Context):Dialog(context,R.style.common_dialog) {
    private var listener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_close_exchage_pwd)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<PayPwdEditText>(R.id.et_pwd).initStyle(
            R.drawable.common_bg_pwd,
            4,
            25f,
            R.color.white,
            R.color.text_color_55,
            16
        )
        findViewById<PayPwdEditText>(R.id.et_pwd).setShowPwd(true)
        findViewById<TextView>(R.id.tv_left).setOnClickListener { onLeftClick(it) }
        findViewById<TextView>(R.id.tv_right).setOnClickListener { onRightClick(it) }
    }

    /**
     * With no listener set, neither button reacts and the dialog stays open; when a listener
     * exists it is called before dismiss.
     */
    private fun onLeftClick(view: View) {
        if(listener!=null){
            listener!!.onRefuseClick()
            dismiss()
        }
    }

    private fun onRightClick(view: View) {
        if(listener!=null){
            // The box is read at the moment of the click, so whatever text it holds then is what
            // onAgreeClick receives.
            val payPassword: String = findViewById<PayPwdEditText>(R.id.et_pwd).getPwdText()
            listener!!.onAgreeClick(payPassword)
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained, and calling it again replaces the earlier listener.
     */
    fun setOnClickListener(onClickListener: OnClickListener): ExchangeClosePwdDialog {
        listener = onClickListener
        return this
    }

    interface OnClickListener {
        fun onAgreeClick(str: String)
        fun onRefuseClick()
    }


}
