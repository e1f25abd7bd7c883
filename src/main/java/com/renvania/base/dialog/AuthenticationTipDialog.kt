/*
 * Shows a tip dialog about identity verification. The operate button reads the local user's
 * identify_status, opens one of three routes through ARouter, and then closes the dialog. The
 * close icon only closes it.
 */
package com.renvania.base.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.R
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.UserManager

class AuthenticationTipDialog : BaseDialogFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_authentication_tip
    }

    override fun bindView(v: View) {
        v.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            onCloseClick(it)
        }
        v.findViewById<TextView>(R.id.operate_tv).setOnClickListener {
            onOperateClick(it)
        }
    }

    // Routes to the page matching the user's identity verification status
    private fun onOperateClick(view: View) {
        when {
            // getLocalUser() is forced non-null and may be called up to three times. With no local
            // user this throws. Any status other than 0, 1 or 2 opens no page, but the dialog is
            // still dismissed below.
            UserManager.getLocalUser()!!.identify_status == 0 -> {
                ARouter.getInstance().build("/app/identityAuthentication").navigation()
            }
            UserManager.getLocalUser()!!.identify_status == 1 -> {
                ARouter.getInstance().build("/app/examine").navigation()
            }
            UserManager.getLocalUser()!!.identify_status == 2 -> {
                ARouter.getInstance().build("/mine/authenticationDetail").navigation()
            }
        }
        dismiss()
    }

    override fun initData() {

    }

    private fun onCloseClick(view: View){
        dismiss()
    }
}
