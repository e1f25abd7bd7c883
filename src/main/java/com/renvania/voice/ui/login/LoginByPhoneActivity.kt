/*
 * Logs a user in on one screen, either with a phone number and SMS code or with an ID and
 * password, and opens the main screen once login succeeds. initView wires the buttons and ends in
 * phone mode. A tap on login checks the fields, shows the loading dialog and runs doLogin, then
 * startLogin, then saveLoginInfo. That chain stores the token, fetches the profile, signs into TIM
 * and navigates away. The logining flag follows the loading dialog, and isPhoneLogin picks which
 * fields are checked and which type code is sent. The lifecycle overrides wrap each super call in
 * NBS tracing hooks.
 */
package com.renvania.voice.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.umeng.socialize.UMShareAPI
import com.renvania.base.bean.BaseBean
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
import com.renvania.base.util.LoginUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_login_by_phone.*
import org.greenrobot.eventbus.EventBus

class LoginByPhoneActivity : BaseActivity() {


    /**
     * True only while the loading dialog is showing. Only the dialog's show and dismiss listeners
     * change it, so it follows the dialog rather than the network request.
     */
    private var logining = false

    /**
     * Chooses whether the code or the password field is required and whether login sends type 1 or
     * 4. Only initToolbar and checkPwdLogin change it, together with the field visibility.
     */
    private var isPhoneLogin = false

    /**
     * Assigned at the end of initView. sendCode4 starts it and onDestroy cancels it.
     */
    private lateinit var countDownTimer: CountDownTimer

    private lateinit var loadingDialog: LoadingDialog

    override fun getLayoutId() = R.layout.activity_login_by_phone

    override fun initData() {}

    override fun initView() {
        loadingDialog = LoadingDialog(this)
        loadingDialog.setOnShowListener { logining = true }
        loadingDialog.setOnDismissListener { logining = false }
        // isPhoneLogin is still false here, so the password hint is set first; the initToolbar
        // call below then replaces it with the phone hint.
        if (isPhoneLogin) {
            phone_edit.hint = "请输入手机号码"
        } else {
            phone_edit.hint = "请输入ID号码或靓号"
        }
        // 登录
        login_btn.setOnClickListener {
            // Ignores extra taps while the dialog is up, so only one login request runs at a time.
            if (logining) {
                return@setOnClickListener
            }
            // A non-cancelable dialog stops the back key from dismissing it, which would clear
            // logining while the request is still running.
            loadingDialog.setCancelable(false)
            if (isPhoneLogin) {
                if (TextUtils.isEmpty(phone_edit.text.toString()) || TextUtils.isEmpty(vcode_edit.text.toString())) {
                    ToastHelper.showError(this, "手机号和验证码不可为空")
                    return@setOnClickListener
                }

                // With no network, neither the dialog nor the request starts.
                if (LoginUtil.isNetworkAvailable()) {
                    loadingDialog.show()
                    // 手机验证码登录
                    doLogin(1)
                }
            } else {
                if (TextUtils.isEmpty(phone_edit.text.toString()) || TextUtils.isEmpty(pwd_edit.text.toString())) {
                    ToastHelper.showError(this, "手机号和密码不可为空")
                    return@setOnClickListener
                }
                if (LoginUtil.isNetworkAvailable()) {
                    loadingDialog.show()
                    // 账号密码登录
                    doLogin(4)
                }
            }
        }
        // 发送验证码
        send_vcode_btn.setOnClickListener {
            sendCode4()
        }
        // Switches to phone mode, so the screen always opens in phone-code mode no matter what ran
        // above.
        initToolbar()

        // 登录方式切换
        phone_login_btn.setOnClickListener {
            // Each tap swaps between the two modes; the button text names the mode it will switch
            // to.
            if (isPhoneLogin) {
                checkPwdLogin()
            } else {
                initToolbar()
            }
        }
        tv_forget_pwd.setOnClickListener { FindPwdActivity.start(this)}
        // Counts down 60 seconds in 1-second ticks. With 45300 ms left, Long division gives 45300
        // / 1000 = 45, so the button reads "(45s后重新发送)".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(l: Long) {
                send_vcode_btn.text = "(" + l / 1000 + "s后重新发送)"
                // The button is disabled on every tick and enabled again only in onFinish.
                send_vcode_btn.isClickable = false
            }

            override fun onFinish() {
                send_vcode_btn.text = "获取验证码"
                send_vcode_btn.isClickable = true
            }
        }


    }

    /**
     * 切换成手机登录显示
     */
    private fun initToolbar() {
        isPhoneLogin = true
        vcode_ll.visibility = View.VISIBLE
        pwd_ll.visibility = View.GONE
        tv_forget_pwd.visibility = View.INVISIBLE
        phone_login_btn.text = "密码登录"

        phone_edit.hint = "请输入手机号码"
    }

    /**
     * 切换回密码登录显示
     */
    private fun checkPwdLogin() {
        isPhoneLogin = false

        vcode_ll.visibility = View.GONE
        pwd_ll.visibility = View.VISIBLE
        tv_forget_pwd.visibility = View.VISIBLE
        phone_login_btn.text = "手机登录"

        phone_edit.hint = "请输入ID号码或靓号"


    }


    /**
     * 验证码发送
     */
    private fun sendCode4() {

        val phon =phone_edit.text.toString()

        // Only exactly 11 characters starts a request; any other input returns without a message.
        if (!TextUtils.isEmpty(phon)&&phon.length==11) {
            // 获取验证码
            NetService.getInstance(this).sendCode(1, phon,object : Callback<BaseBean>() {

                override fun onSuccess(i: Int, baseBean: BaseBean, i1: Int) {
                    ToastHelper.show(this@LoginByPhoneActivity, "验证码发送成功")
                    // The countdown starts only after the server confirms the send, so a failed
                    // send leaves the button usable right away.
                    countDownTimer.start()
                }


                override fun isAlive(): Boolean  = isLive

                override fun onError(msg: String, throwable: Throwable, i: Int) {
                    ToastHelper.showError(this@LoginByPhoneActivity, msg)
                }
            })

        }


    }




    /**
     * 执行登录 登录成功本地持久化用户信息
     */
    private fun doLogin(type: Int, openId: String = "", unionId: String = "", gender: String = "", nickName: String = "",face:String="") {

        // Reset first so the flag always matches the current type and no earlier third-party value
        // is left behind.
        UserManager.AppConfigHolder.setThirdPartyLogin(false)

        // 2 和 3 为第三方登录
        if (type == 2 || type == 3) {
            // Types 2 and 3 mark the session as third-party.
            UserManager.AppConfigHolder.setThirdPartyLogin(true)
        }
        startLogin(face,type, openId, unionId, gender, nickName)
    }


    private fun trackLoginType(type: Int, id: String) {
        // Maps the type code to a report label; 1 and any code not listed fall through to PHONE.
        when (type) {
            2 -> ActivityHolder.reportLogin("WX", id)
            3 -> ActivityHolder.reportLogin("QQ", id)
            4 -> ActivityHolder.reportLogin("PWD", id)
            else -> ActivityHolder.reportLogin("PHONE", id)
        }
    }

    /**
     * 调用登录接口
     */
    private fun startLogin(face: String,type: Int, openId: String, unionId: String, gender: String, nickName: String) {
        // Sends all three fields in every mode, so the field hidden in the current mode still goes
        // out with whatever text it holds.
        NetService.getInstance(this).login(face,pwd_edit.text.toString(), phone_edit.text.toString(), vcode_edit.text.toString(), type, openId, unionId, gender, nickName,
                object : Callback<LoginBean>() {
                    override fun onSuccess(i: Int, loginBean: LoginBean, i1: Int) {
                        trackLoginType(type, loginBean.user_id.toString())
                        // Only a value of exactly 1 marks a new user; every other value is stored
                        // as a returning user.
                        if (loginBean.new==1) {
                            UserManager.AppConfigHolder.setNewUser(true)
                        } else {
                            UserManager.AppConfigHolder.setNewUser(false)
                        }
                        saveLoginInfo(loginBean)

                    }

                    override fun onError(msg: String, throwable: Throwable, i: Int) {
                        ToastHelper.showError(this@LoginByPhoneActivity, msg)
                        // Dismissing the dialog clears logining, so the login button works again.
                        resetLoginButton()
                    }

                    override fun isAlive(): Boolean = isLive
                })
    }


    /**
     * 数据持久化
     *
     * @param loginBean
     */
    private fun saveLoginInfo(loginBean: LoginBean) {
        // Token, user id and room id are stored before the profile fetch; a profile-fetch or TIM
        // failure calls loginOut, which clears them.
        UserManager.AppConfigHolder.setToken(loginBean.token)
        UserManager.AppConfigHolder.setUserId(loginBean.user_id)
        UserManager.AppConfigHolder.setRoomId(loginBean.room_id)

        // Runs only after a successful login, so the request can use the token stored just above.
        NetService.getInstance(this).getMineInfo("", object : Callback<MineBean>() {
            override fun onSuccess(i: Int, mineBean: MineBean, i1: Int) {
                // The TIM sign-in starts only after the profile has loaded, so the three steps run
                // strictly in order.
                LoginHelper.loginTim(loginBean.user_id, loginBean.sig, object : LoginHelper.Callback {
                    override fun onSuc() {
                        EventBus.getDefault().post(LoginEvent(true))
                        AppManager.finishOthers()
                        // The profile is passed as a LocalUserBean together with the id, token and
                        // sig from the login response.
                        LoginHelper.loginSuc(loginBean.user_id, loginBean.token, loginBean.sig, mineBean as LocalUserBean)
                        // The dialog stays up until onArrival, so logining blocks new taps through
                        // the whole navigation.
                        ARouter.getInstance().build("/main/main")
                                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out).navigation(this@LoginByPhoneActivity,object : NavCallback(){
                                    override fun onArrival(postcard: Postcard?) {
                                        showLoginSuccess()
                                        finish()
                                    }
                                })
                    }

                    override fun onFail(msg: String) {
                        // On a TIM failure the session is cleared with loginOut before the error
                        // toast, so no half-finished login is kept.
                        LoginHelper.loginOut()
                        ToastHelper.showError(this@LoginByPhoneActivity, msg)
                        resetLoginButton()
                    }
                })
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                // Same clearing as for a TIM failure, here for a failed profile fetch.
                LoginHelper.loginOut()
                ToastHelper.showError(this@LoginByPhoneActivity, msg)
                resetLoginButton()
            }

            override fun isAlive(): Boolean  = isLive
        })

    }



    private fun showLoginSuccess() {
        // Dismissing the dialog also sets logining back to false just before finish closes the
        // screen.
        loadingDialog.dismiss()
        login_btn.text = "登录成功"

    }

    private fun resetLoginButton() {
        loadingDialog.dismiss()
        login_btn.text = "登录"
    }



    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no more ticks write to this activity's views.
        countDownTimer.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to UMShareAPI, which receives third-party authorization results
        // through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Declared for the tracing hooks but never assigned in this class.
     */
    var traceUnit: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        // Tracing begins before super.onCreate, and the create-end hook runs after it, so
        // BaseActivity's setup falls inside the timed span.
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.getName())
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        // Begin and end hooks surround super.onRestart, so only the framework call is measured.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }


    override fun onStart() {
        // Reports the start before super.onStart, and the matching stop is reported in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }
}
