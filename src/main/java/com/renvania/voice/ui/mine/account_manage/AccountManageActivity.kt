/*
 * Cancels the user's account after a confirmation dialog, and only the dialog's positive button
 * triggers cancelAccount. A successful reply shows a toast and opens the login screen. An error
 * only shows the server's message and leaves this screen open.
 */
package com.renvania.voice.ui.mine.account_manage

import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 注销账号：确认后注销并回到登录页
 */
class AccountManageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_account_manage

    override fun initView() {
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            // A confirmation step stands before an action the message calls unrecoverable; the
            // negative button is given a null listener.
            CommonDialog(this).setTitle("注销账号")
                .setMessage("注销后无法恢复，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定注销") { cancelAccount() }
                .show()
        }
    }

    private fun cancelAccount() {
        // There is no loading state, and the request is sent each time the confirm button's
        // listener runs.
        NetService.getInstance(this).cancelAccount(object : Callback<BaseBean>() {
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                ToastHelper.showToast(this@AccountManageActivity, "账号已注销")
                LoginHelper.startLoginActivity(this@AccountManageActivity)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(this@AccountManageActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
