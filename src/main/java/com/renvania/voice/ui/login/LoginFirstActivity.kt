/*
 * Drives one-key phone login from the first login screen. The agreement checkbox mirrors
 * LoginUtil's flag. oneKeyLogin checks that flag, shows the loading dialog and asks RichAuth for
 * an operator token, then chains three steps: server login with the token, a profile fetch with
 * getMineInfo, and IM login through LoginHelper. Each failure dismisses the dialog and toasts its
 * message, and the two failures after the server login also call loginOut. Only the final success
 * saves the session, posts LoginEvent and moves on to profile setup or the main screen.
 */
package com.renvania.voice.ui.login

import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.LoginUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity
import com.renvania.voice.widget.OneKeyUIUtil
import com.rich.oauth.callback.TokenResultCallback
import com.rich.oauth.core.RichAuth
import org.greenrobot.eventbus.EventBus

/**
 * 登录入口：勾选协议后本机号码一键登录，或选择其他登录方式
 */
class LoginFirstActivity : BaseActivity() {

    /**
     * Built on first access and then reused, so every step of the chain shows and dismisses the
     * same dialog.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId() = R.layout.activity_login_first

    override fun initView() {
        findViewById<CheckBox>(R.id.agreement_cb).apply {
            // Restores the stored agreement state, so an earlier acceptance carries over to this
            // screen.
            isChecked = LoginUtil.isAgreementChecked()
            setOnCheckedChangeListener { _, checked -> LoginUtil.agreementChecked = checked }
        }
        findViewById<TextView>(R.id.one_key_login_tv).setOnClickListener { oneKeyLogin() }
        findViewById<TextView>(R.id.other_way_tv).setOnClickListener {
            ARouter.getInstance().build("/login/loginWaySelect").navigation(this)
        }
    }

    private fun oneKeyLogin() {
        // No token is requested until the agreement has been accepted.
        if (!LoginUtil.isAgreementChecked()) {
            ToastHelper.show(this, "请先阅读并同意用户协议")
            return
        }
        loadingDialog.show()
        RichAuth.getInstance().login(this, object : TokenResultCallback {
            override fun getTokenSuccess(token: String) {
                // 5：一键登录，运营商token放在code里由服务器换取手机号
                NetService.getInstance(this@LoginFirstActivity)
                    .login("", "", "", token, 5, "", "", "", "", object : Callback<LoginBean>() {
                        override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                            ActivityHolder.reportLogin("PHONE", "${bean.user_id}")
                            // A new value of 1 marks a new user; any other value is treated as a
                            // returning user, and the flag later decides where loginTim navigates.
                            UserManager.AppConfigHolder.setNewUser(bean.new == 1)
                            // The token, user id and room id are stored right away, ahead of the
                            // profile and IM steps; if either later step fails, loginOut is
                            // called.
                            UserManager.AppConfigHolder.setToken(bean.token)
                            UserManager.AppConfigHolder.setUserId(bean.user_id)
                            UserManager.AppConfigHolder.setRoomId(bean.room_id)
                            NetService.getInstance(this@LoginFirstActivity)
                                .getMineInfo("", object : Callback<MineBean>() {
                                    override fun onSuccess(nextPage: Int, mineBean: MineBean, code: Int) {
                                        // Both beans are passed on because the session is saved
                                        // only after IM login succeeds.
                                        loginTim(bean, mineBean)
                                    }

                                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                                        loadingDialog.dismiss()
                                        // This path runs after the token and ids have already been
                                        // stored, unlike a failure of the login request itself, so
                                        // loginOut runs before the toast.
                                        LoginHelper.loginOut()
                                        ToastHelper.show(this@LoginFirstActivity, msg)
                                    }

                                    override fun isAlive() = isLive
                                })
                        }

                        override fun onError(msg: String, throwable: Throwable, code: Int) {
                            loadingDialog.dismiss()
                            ToastHelper.show(this@LoginFirstActivity, msg)
                        }

                        override fun isAlive() = isLive
                    })
            }

            // A token failure ends the flow before any server call, so nothing has been stored
            // yet.
            override fun getTokenFailure(msg: String) {
                loadingDialog.dismiss()
                ToastHelper.show(this@LoginFirstActivity, msg)
            }
        }, OneKeyUIUtil.createOneKeyUIBuild(this))
    }

    /**
     * IM 登录成功后保存会话：新用户先完善资料，否则进入首页
     */
    private fun loginTim(bean: LoginBean, mineBean: MineBean) {
        // Passes the user id and sig taken from the server login response.
        LoginHelper.loginTim(bean.user_id, bean.sig, object : LoginHelper.Callback {
            override fun onSuc() {
                loadingDialog.dismiss()
                // LoginEvent is posted before loginSuc saves the session.
                EventBus.getDefault().post(LoginEvent(true))
                LoginHelper.loginSuc(bean.user_id, bean.token, bean.sig, mineBean)
                // This reads the flag stored from bean.new, so new users go to
                // PerfectPersonInfoActivity instead of the main screen.
                if (UserManager.AppConfigHolder.isNewUser()) {
                    PerfectPersonInfoActivity.start(this@LoginFirstActivity)
                } else {
                    ARouter.getInstance().build("/main/main").navigation(this@LoginFirstActivity)
                }
                // Finishing after navigation removes the login screen, so going back does not
                // return to it.
                finish()
            }

            override fun onFail(msg: String) {
                loadingDialog.dismiss()
                LoginHelper.loginOut()
                ToastHelper.show(this@LoginFirstActivity, msg)
            }
        })
    }
}
