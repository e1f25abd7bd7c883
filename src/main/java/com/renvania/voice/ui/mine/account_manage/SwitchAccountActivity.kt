/*
 * Lists accounts saved on this device and switches to a tapped one through three chained steps: a
 * password login, a profile fetch, then loginTim. Each step starts only after the previous one
 * succeeds, and the loading dialog shown at the start is dismissed on every exit path. Local
 * session state is cleared and replaced with the new token and user id as soon as the first step
 * succeeds. Any later failure therefore lands on the login screen rather than back on the old
 * account.
 */
package com.renvania.voice.ui.mine.account_manage

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.AccountBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R

/**
 * 切换账号：本机用账号密码登录过的账号，点一个即用它登录
 */
class SwitchAccountActivity : BaseActivity() {

    /**
     * Holds the saved AccountBean list, which the click handler reads from adapter.data by
     * position.
     */
    private val adapter = SwitchAccountAdapter()
    /**
     * Built lazily so the dialog is created with this activity only when it is first shown.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId(): Int = R.layout.activity_switch_account

    override fun initView() {
        findViewById<RecyclerView>(R.id.account_rv).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setNewData(UserManager.getAccounts())
        adapter.setOnItemClickListener { _, _, position ->
            val account = adapter.data[position]
            // Tapping the account that is already signed in does nothing; user_id is a string, so
            // the numeric uid is converted before comparing.
            if (account.user_id != UserManager.uid.toString()) {
                switchTo(account)
            }
        }
    }

    private fun switchTo(account: AccountBean) {
        loadingDialog.show()
        // Only the saved password and user_id are filled in, and a null password is sent as an
        // empty string; the constant 4 and the empty strings are passed as is.
        NetService.getInstance(this).login("", account.password ?: "", account.user_id, "", 4, "", "", "", "",
            object : Callback<LoginBean>() {
                override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                    // loginOut runs before the new token and user id are stored, so whatever it
                    // clears cannot include them; from here on the previous account is signed out.
                    LoginHelper.loginOut()
                    UserManager.AppConfigHolder.setToken(bean.token)
                    UserManager.AppConfigHolder.setUserId(bean.user_id)
                    getMineInfo(account, bean)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    loadingDialog.dismiss()
                    ToastHelper.showToast(this@SwitchAccountActivity, msg)
                }

                override fun isAlive(): Boolean = isLive
            })
    }

    private fun getMineInfo(account: AccountBean, loginBean: LoginBean) {
        NetService.getInstance(this).getMineInfo(packageName, object : Callback<MineBean>() {
            override fun onSuccess(nextPage: Int, bean: MineBean, code: Int) {
                // loginTim takes the user id and sig from the login response, not from the
                // profile.
                LoginHelper.loginTim(loginBean.user_id, loginBean.sig, object : LoginHelper.Callback {
                    override fun onSuc() {
                        // The account is saved again and the full login is recorded only after all
                        // three steps have succeeded.
                        UserManager.saveAccount(account)
                        AppManager.onLogin()
                        LoginHelper.loginSuc(loginBean.user_id, loginBean.token, loginBean.sig, bean)
                        loadingDialog.dismiss()
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, this screen
                        // included, so the main page starts fresh for the new account.
                        ARouter.getInstance().build("/main/main")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation(this@SwitchAccountActivity)
                    }

                    // The old session is already gone, so this failure falls back to the login
                    // screen instead of restoring the previous account.
                    override fun onFail(msg: String) {
                        loadingDialog.dismiss()
                        LoginHelper.startLoginActivity(this@SwitchAccountActivity)
                    }
                })
            }

            // Same fallback as the loginTim failure: the session was already replaced, so the user
            // goes to the login screen.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                loadingDialog.dismiss()
                LoginHelper.startLoginActivity(this@SwitchAccountActivity)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
