/*
 * Signs a user in with an id and password, then loads their profile and completes the app's login
 * before leaving the screen. The join button is enabled only while both fields hold text. A tap
 * shows the shared loading dialog and runs startLogin, then doLogin, which calls NetService.login.
 * On success getUserInfo stores the session values, fetches the profile and calls
 * LoginHelper.loginTim. When that succeeds it saves the account and routes on to the next screen.
 * Each failure point shows a toast and dismisses the dialog; the later failures also call
 * LoginHelper.loginOut.
 */
package com.renvania.voice.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.AccountBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity
import kotlinx.android.synthetic.main.activity_select_account_by_id.*
import org.greenrobot.eventbus.EventBus

class SelectAccountByIdActivity : BaseActivity() {

    /**
     * Flipped by each tap on show_iv; false keeps the password field masked.
     */
    private var isShowPwd: Boolean = false
    /**
     * Created on first use, then shared: the join click shows it and whichever callback ends the
     * login flow dismisses it.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_select_account_by_id

    /**
     * Refills both fields from the "userId" and "password" extras. Setting the text runs the
     * watchers below, so join_tv's enabled state follows the new values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            id_tv.setText(intent.extras!!.getString("userId"))
            password_tv.setText(intent.extras!!.getString("password"))
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        ARouter.getInstance().inject(this)
        show_iv.setOnClickListener {
            isShowPwd = !isShowPwd
            show_iv.setImageResource(if (isShowPwd) R.drawable.icon_login_show_password else R.drawable.icon_login_hide_password)
            // HideReturnsTransformationMethod shows the password in plain text;
            // PasswordTransformationMethod masks it again.
            password_tv.transformationMethod = if (isShowPwd) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        // Both watchers use one rule, each checking its own Editable plus the other field's
        // current text. For example, typing an id while the password is empty leaves join_tv
        // unselected and unclickable.
        id_tv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty() && password_tv.text.isNotEmpty()) {
                    join_tv.isSelected = true
                    join_tv.isClickable = true
                } else {
                    join_tv.isSelected = false
                    join_tv.isClickable = false
                }
            }
        })
        password_tv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty() && id_tv.text.isNotEmpty()) {
                    join_tv.isSelected = true
                    join_tv.isClickable = true
                } else {
                    join_tv.isSelected = false
                    join_tv.isClickable = false
                }
            }
        })

        // Debouncing keeps a rapid double tap from starting two logins; type 4 is what
        // upLoadLoginData reports as "PWD".
        ClickUtils.applySingleDebouncing(join_tv) {
            loadingDialog.show()
            startLogin(4)
        }
        forget_tv.setOnClickListener {
            FindPwdActivity.start(this)
        }
    }

    // Types 2 and 3 are third-party logins
    private fun startLogin(type: Int, openId: String = "", unionId: String = "", gender: String = "", nickName: String = "", face: String = "") {
        // Cleared first so a flag left by an earlier third-party login does not carry over; only
        // types 2 and 3 set it back to true.
        UserManager.AppConfigHolder.setThirdPartyLogin(false)
        if (type == 2 || type == 3) {
            UserManager.AppConfigHolder.setThirdPartyLogin(true)
        }
        doLogin(face, type, openId, unionId, gender, nickName)
    }

    /**
     * Turns the login type into a label for ActivityHolder.reportLogin; any type other than 2, 3
     * or 4 is reported as "PHONE".
     */
    private fun upLoadLoginData(type: Int, id: String) {
        when (type) {
            2 -> ActivityHolder.reportLogin("WX", id)
            3 -> ActivityHolder.reportLogin("QQ", id)
            4 -> ActivityHolder.reportLogin("PWD", id)
            else -> ActivityHolder.reportLogin("PHONE", id)
        }
    }

    private fun doLogin(face: String, type: Int, openId: String = "", unionId: String = "", gender: String = "", nickName: String = "") {
        // Sends the fields' text as read at call time, so edits made while the request is running
        // are not included.
        NetService.getInstance(this)
            .login(face, password_tv.text.toString(), id_tv.text.toString(), "", type, openId, unionId, gender, nickName, object : Callback<LoginBean>() {
                override fun isAlive(): Boolean {
                    // Gives the callback the activity's isLive flag.
                    return isLive
                }

                override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                    upLoadLoginData(type, bean.user_id.toString())
                    // Only new == 1 marks a new user; any other value clears the flag, and that
                    // flag later picks the screen opened after login.
                    if (bean.new == 1) {
                        UserManager.AppConfigHolder.setNewUser(true)
                    } else {
                        UserManager.AppConfigHolder.setNewUser(false)
                    }
                    getUserInfo(bean)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // The fields are kept as they are, so the user can correct them and tap join
                    // again.
                    ToastUtils.showShort(msg)
                    loadingDialog.dismiss()
                }
            })
    }

    private fun getUserInfo(loginBean: LoginBean) {
        // Token, user id and room id are stored before the profile request and before the IM login
        // are made.
        UserManager.AppConfigHolder.setToken(loginBean.token)
        UserManager.AppConfigHolder.setUserId(loginBean.user_id)
        UserManager.AppConfigHolder.setRoomId(loginBean.room_id)
        NetService.getInstance(this).getMineInfo("", object : Callback<MineBean>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onSuccess(nextPage: Int, bean: MineBean, code: Int) {
                // Uses the user_id and sig from the login response; the account is saved only
                // after this step succeeds.
                LoginHelper.loginTim(loginBean.user_id, loginBean.sig, object : LoginHelper.Callback {
                    override fun onSuc() {
                        // Built from the fetched profile plus the password as typed, so a later
                        // sign-in can refill this screen's fields.
                        UserManager.saveAccount(AccountBean().apply {
                            user_id = bean.user_id.toString()
                            good_number = bean.good_number
                            face = bean.face
                            nickname = bean.nickname
                            password = password_tv.text.toString()
                        })
                        EventBus.getDefault().post(LoginEvent(true))
                        AppManager.onLogin()
                        LoginHelper.loginSuc(loginBean.user_id, loginBean.token, loginBean.sig, bean as LocalUserBean)
                        // A new user goes to PerfectPersonInfoActivity. Otherwise ARouter opens
                        // "/main/main" with bottom-slide animations, and the dialog is dismissed
                        // and this screen finished only once navigation arrives.
                        if (UserManager.AppConfigHolder.isNewUser()) {
                            PerfectPersonInfoActivity.start(this@SelectAccountByIdActivity)
                        } else {
                            ARouter.getInstance().build("/main/main")
                                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                                .navigation(this@SelectAccountByIdActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard?) {
                                        loadingDialog.dismiss()
                                        finish()
                                    }
                                })
                        }
                    }

                    override fun onFail(msg: String) {
                        // The session values are already stored at this point, so loginOut runs
                        // before the error is shown.
                        LoginHelper.loginOut()
                        ToastUtils.showShort(msg)
                        loadingDialog.dismiss()
                    }
                })
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // If the profile fetch fails, the same cleanup runs: loginOut, then the toast and
                // dialog dismissal.
                LoginHelper.loginOut()
                ToastUtils.showShort(msg)
                loadingDialog.dismiss()
            }
        })
    }

}
