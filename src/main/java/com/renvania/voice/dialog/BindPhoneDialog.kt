/*
 * Shows a prompt whose confirm view opens the /mine/inputPhone route through ARouter and closes
 * the dialog, and whose cancel view only closes it.
 */
package com.renvania.voice.dialog

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.voice.R

/**
 * 账号未绑定手机号时提示绑定
 */
class BindPhoneDialog : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_bind_phone

    override fun bindView(v: View) {
        v.findViewById<View>(R.id.bind_tv).setOnClickListener {
            ARouter.getInstance().build("/mine/inputPhone").navigation(context)
            dismiss()
        }
        v.findViewById<View>(R.id.cancel_tv).setOnClickListener { dismiss() }
    }
}
