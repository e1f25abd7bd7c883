/*
 * Login screen that offers verification-code, password, WeChat and QQ sign-in, and turns a server
 * login into a stored, IM-connected session. Every entry point goes through startThirdPartyLogin
 * with a numeric type (1 code, 2 WeChat, 3 QQ, 4 password). requestLogin then calls
 * NetService.login, and on success saveLoginData stores the credentials, fetches the profile and
 * logs into IM before navigating away. One LoadingDialog doubles as the busy lock: its show and
 * dismiss listeners toggle logining, which each login button checks first. The code and password
 * forms share one pair of EditTexts, whose hints and side buttons the two switch methods swap.
 */
package com.renvania.voice.ui.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.share.callback.LoginCallback
import com.renvania.base.share.login.ThirdLogin
import com.renvania.base.util.CommonUtils
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.LoginUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.web.WebActivity
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {
    /**
     * Filled from the "way" extra by the ARouter injection in initView; 1 opens the password form
     * and any other value opens the code form.
     */
    @JvmField
    var loginWay: Int = 0

    /**
     * Changed only by switchToCodeLogin and switchToPwdLogin; it decides whether the login button
     * sends type 1 or type 4, and which empty-field message is shown.
     */
    private var isPhoneLogin = true                // 是否是验证码登录
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Tracks whether loadingDialog is showing, through the listeners set in initView; every login
     * click handler returns early while it is true, so a second tap cannot start a parallel login.
     */
    private var logining = false
    /**
     * Built in initCountDown, started only after a code is sent successfully, and cancelled in
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return R.layout.login_activity_login
    }


    override fun initData() {
    }

    override fun initView() {
        // Must run before the form choice below, because this call is what copies the "way" extra
        // into loginWay.
        ARouter.getInstance().inject(this)
        if (loginWay == 1) {
            switchToPwdLogin()
        } else {
            switchToCodeLogin()
        }

        loadingDialog = LoadingDialog(this)
        loadingDialog.setOnShowListener {
            logining = true
        }
        // Dismissal from any path, including a cancelable dialog closed by the user, clears
        // logining and re-enables the buttons.
        loadingDialog.setOnDismissListener {
            logining = false
        }

        initToolbar()
        initCountDown()
    }


    private fun initToolbar() {

        // Both policy links append a fixed path to the web_main base taken from the app config
        // held by UserManager.
        findViewById<TextView>(R.id.agreement_content).setOnClickListener {
            WebActivity.start(
                this,
                "${UserManager.AppConfigHolder.getAppConfig().web_main}/promote/agreement",
                "用户协议"
            )
        }
        findViewById<TextView>(R.id.agreement_conceal).setOnClickListener {
            WebActivity.start(
                this,
                "${UserManager.AppConfigHolder.getAppConfig().web_main}/promote/privacy",
                "隐私政策"
            )
        }

        // The back button and the switch-login text both go through onBackPressed, which opens the
        // login-way selection route instead of returning to the previous screen.
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            onBackPressed()
        }
        //切换登录方式按钮
        findViewById<TextView>(R.id.switch_login_tv).setOnClickListener {
            onBackPressed()
        }


        // WeChat login checks for the client package before starting OAuth; a successful callback
        // continues as type 2.
        findViewById<ImageView>(R.id.wx_login_btn).setOnClickListener {
            if (logining) {
                return@setOnClickListener
            }
            if (!CommonUtils.isAppInstall(this, "com.tencent.mm")) {
                loadingDialog.dismiss()
                ToastHelper.showError(this, "您没有安装微信客户端")
            } else {
                // Unlike the QQ and form logins, this dialog is cancelable, so backing out of it
                // clears logining even if no OAuth callback arrives.
                loadingDialog?.run {
                    setCancelable(true)
                    show()
                }
                ThirdLogin
                    .oauthLogin(this, SHARE_MEDIA.WEIXIN, object : LoginCallback {
                        override fun onSuccess(
                            openId: String,
                            unionId: String,
                            gender: String,
                            nickName: String,
                            face: String
                        ) {
                            startThirdPartyLogin(2, openId, unionId, gender, nickName, face)
                        }

                        // Failure and cancel only close the dialog and show a toast; nothing has
                        // been sent to the server or stored at this point.
                        override fun onFail(msg: String) {
                            loadingDialog?.run {
                                loadingDialog.dismiss()
                            }
                            ToastHelper.showError(this@LoginActivity, msg)
                        }

                        override fun onCancel() {
                            loadingDialog?.run {
                                loadingDialog.dismiss()
                            }
                            ToastHelper.showError(this@LoginActivity, "登录取消")
                        }

                    })
            }

        }


        // QQ login has no install check and uses a non-cancelable dialog; success continues as
        // type 3.
        findViewById<ImageView>(R.id.qq_login_btn).setOnClickListener {
            if (logining) {
                return@setOnClickListener
            }
            loadingDialog?.run {
                setCancelable(false)
                show()
            }
            ThirdLogin.oauthLogin(this, SHARE_MEDIA.QQ, object : LoginCallback {
                override fun onSuccess(
                    openId: String,
                    unionId: String,
                    gender: String,
                    nickName: String,
                    face: String
                ) {
                    startThirdPartyLogin(3, openId, unionId, gender, nickName, face)
                }

                override fun onFail(msg: String) {
                    loadingDialog?.run {
                        loadingDialog.dismiss()
                    }
                    ToastHelper.showError(this@LoginActivity, msg)
                }

                override fun onCancel() {
                    loadingDialog?.run {
                        loadingDialog.dismiss()
                    }
                    ToastHelper.showError(this@LoginActivity, "登录取消")
                }
            })
        }

        findViewById<TextView>(R.id.pwd_login_tv).setOnClickListener {
            if (isPhoneLogin) {
                switchToPwdLogin()
            } else {
                switchToCodeLogin()
            }
        }
        findViewById<TextView>(R.id.get_code_tv).setOnClickListener {
            sendCode3()
        }

        findViewById<TextView>(R.id.pwd_forget_tv).setOnClickListener {
            FindPwdActivity.start(this)
        }

        // 登录按钮
        findViewById<LinearLayout>(R.id.login_ll).setOnClickListener {
            // Same busy guard as the OAuth buttons. The dialog is made non-cancelable before
            // validation, but it is shown only once both fields are filled and the agreement check
            // passes.
            if (logining) {
                return@setOnClickListener
            }
            loadingDialog?.run {
                setCancelable(false)
            }
            if (isPhoneLogin) { // 手机验证码登录
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone_et).text.toString())
                    || TextUtils.isEmpty(findViewById<EditText>(R.id.code_et).text.toString())
                ) {
                    ToastHelper.showError(this, "手机号和验证码不可为空")
                } else {
                    // When isAgreementChecked returns false, this handler does nothing more: no
                    // dialog and no request.
                    if (LoginUtil.isAgreementChecked()) {
                        loadingDialog?.run {
                            show()
                        }
                        startThirdPartyLogin(1)
                    }
                }
            } else {                   // 手机号密码登录
                // Password mode validates code_et as well, because switchToPwdLogin reuses that
                // field for the password and changes only its hint.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone_et).text.toString())
                    || TextUtils.isEmpty(findViewById<EditText>(R.id.code_et).text.toString())
                ) {
                    ToastHelper.showError(this, "手机号和密码不可为空")
                } else {
                    if (LoginUtil.isAgreementChecked()) {
                        loadingDialog?.run {
                            show()
                        }
                        startThirdPartyLogin(4)
                    }
                }

            }
        }
    }

    /**
     * 发送验证码的计时器
     */
    private fun initCountDown() {
        // Runs 60 000 ms in total with a tick every 1 000 ms; onFinish then restores the label and
        // makes the button clickable again.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 45 800 ms left shows 45.
                findViewById<TextView>(R.id.get_code_tv).text =
                    "${millisUntilFinished / 1000}s后重新发送"
                findViewById<TextView>(R.id.get_code_tv).isClickable = false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.get_code_tv).text = "获取验证码"
                findViewById<TextView>(R.id.get_code_tv).isClickable = true
            }
        }
    }

    /**
     * 切换为验证码登录
     */
    private fun switchToCodeLogin() {
        isPhoneLogin = true
        findViewById<EditText>(R.id.code_et).hint = "请输入验证码"
        findViewById<TextView>(R.id.pwd_forget_tv).visibility = View.GONE
        findViewById<TextView>(R.id.get_code_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.pwd_login_tv).text = "密码登录"
        findViewById<EditText>(R.id.phone_et).hint = "请输入手机号码"
        findViewById<TextView>(R.id.login_title_tv).text = "手机验证码登录"
    }

    /**
     * 切换为密码登录
     */
    private fun switchToPwdLogin() {
        // The inverse of switchToCodeLogin: it hides the code button, shows password recovery and
        // asks for an ID in the first field.
        isPhoneLogin = false
        findViewById<EditText>(R.id.code_et).hint = "请输入密码"
        findViewById<TextView>(R.id.get_code_tv).visibility = View.GONE
        findViewById<TextView>(R.id.pwd_forget_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.pwd_login_tv).text = "验证码登录"
        // The first field is still sent as the phone argument in requestLogin, even though this
        // hint asks for an ID.
        findViewById<EditText>(R.id.phone_et).hint = "请输入ID号码"
        findViewById<TextView>(R.id.login_title_tv).text = "账号密码登录"
    }

    /**
     * Maps an operator code to a channel string: "CT" gives "1", "CU" gives "2", and every other
     * value gives "0".
     */
    private fun getChannel(operatorType: String): String {
        return if (operatorType == "CT") {
            "1"
        } else {
            if (operatorType == "CU") {
                "2"
            } else {
                "0"
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode3() {
        val phone = findViewById<EditText>(R.id.phone_et).text.toString()
        // Requests a code only for a non-empty entry of exactly 11 characters; for anything else,
        // such as a 10-digit entry, the click does nothing and shows no message.
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            NetService.getInstance(this)
                .sendCode(
                    typeCode = 1,
                    phone = phone,
                    object : Callback<BaseBean>() {

                        override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                            ToastHelper.showSuccess(this@LoginActivity, "验证码发送成功")
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button clickable for an immediate retry.
                            countDownTimer?.start()
                        }

                        override fun onError(msg: String, throwable: Throwable, code: Int) {
                            ToastHelper.showError(this@LoginActivity, msg)
                        }

                        // Forwards BaseActivity's isLive to the callback's isAlive check.
                        override fun isAlive(): Boolean {
                            return isLive
                        }
                    })
        }
    }


    /**
     * Common entry for all four login types. The OAuth types pass the provider's identity fields,
     * while types 1 and 4 leave them as empty strings.
     */
    private fun startThirdPartyLogin(
        type: Int,
        openId: String = "",
        unionId: String = "",
        gender: String = "",
        nickName: String = "",
        face: String = ""
    ) {
        // Cleared first so that a flag left by an earlier WeChat or QQ attempt does not carry
        // over; for example, type 4 ends with false and type 3 ends with true.
        UserManager.AppConfigHolder.setThirdPartyLogin(false)


        if (type == 2 || type == 3) { // 微信或QQ
            UserManager.AppConfigHolder.setThirdPartyLogin(true)
        }

        requestLogin(face, type, openId, unionId, gender, nickName)
    }

    /**
     * Reports the method by label: 2 is WX, 3 is QQ, 4 is PWD, and any other type, including 1, is
     * PHONE.
     */
    private fun reportLoginType(type: Int, id: String) {
        when (type) {
            2 -> {
                ActivityHolder.reportLogin("WX", id)
            }
            3 -> {
                ActivityHolder.reportLogin("QQ", id)
            }
            4 -> {
                ActivityHolder.reportLogin("PWD", id)
            }
            else -> {
                ActivityHolder.reportLogin("PHONE", id)
            }
        }
    }

    /**
     * Takes face first, unlike startThirdPartyLogin, which calls it by position, so the two
     * parameter orders must stay in step.
     */
    private fun requestLogin(
        face: String,
        type: Int,
        openId: String = "",
        unionId: String = "",
        gender: String = "",
        nickName: String = ""
    ) {
        // code_et text goes in both the second and the fourth position, since that one field holds
        // the code or the password depending on the mode; phone_et supplies the account.
        NetService.getInstance(this).login(
            face,
            findViewById<EditText>(R.id.code_et).text.toString(),
            findViewById<EditText>(R.id.phone_et).text.toString(),
            findViewById<EditText>(R.id.code_et).text.toString(),
            type, openId, unionId, gender, nickName, object : Callback<LoginBean>() {

                override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                    // Reported before anything is stored, so a later profile or IM failure does
                    // not undo the report.
                    reportLoginType(type, bean.user_id.toString())
                    // Only new == 1 marks a new user; any other value marks an existing one.
                    // saveLoginData reads this flag later to pick the next screen.
                    if (bean.new == 1) {
                        AppConfigHolder.setNewUser(true)
                    } else {
                        AppConfigHolder.setNewUser(false)
                    }

                    saveLoginData(bean)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(this@LoginActivity, msg)
                    resetLoginButton()
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }


    /**
     * Token, user id and room id are stored before the profile fetch and the IM login. Both error
     * paths in this method clear them.
     */
    private fun saveLoginData(bean: LoginBean) {
        AppConfigHolder.setToken(bean.token)
        AppConfigHolder.setUserId(bean.user_id)
        AppConfigHolder.setRoomId(bean.room_id)
        // The profile fetch runs after the credentials above are stored, and its result is passed
        // to loginSuc below.
        NetService.getInstance(this).getMineInfo("", object : Callback<MineBean>() {

            override fun onSuccess(nextPage: Int, mineBean: MineBean, code: Int) {
                // The IM login uses the user id and sig from the login response; the login
                // completes only when this call succeeds.
                LoginHelper.loginTim(
                    bean.user_id,
                    bean.sig,
                    object : LoginHelper.Callback {
                        override fun onSuc() {
                            // Order on success: broadcast LoginEvent, run AppManager.finishAll,
                            // hand the user data and profile to LoginHelper.loginSuc, then pick
                            // the next screen from the new-user flag.
                            EventBus.getDefault().post(LoginEvent(true))
                            AppManager.finishAll()
                            LoginHelper.loginSuc(
                                bean.user_id,
                                bean.token,
                                bean.sig,
                                mineBean
                            )
                            if (AppConfigHolder.isNewUser()) {
                                PerfectPersonInfoActivity.start(this@LoginActivity)
                            } else {
                                // Existing users go to the main route with a bottom slide
                                // transition. The dialog is dismissed and this activity finished
                                // only in onArrival, after ARouter has found the route.
                                ARouter.getInstance()
                                    .build("/main/main")
                                    .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                                    .navigation(this@LoginActivity, object : NavCallback() {
                                        override fun onArrival(postcard: Postcard?) {
                                            showLoginSuccess()
                                            finish()
                                        }
                                    })
                            }

                        }

                        override fun onFail(msg: String) {
                            LoginHelper.loginOut()
                            ToastHelper.showError(this@LoginActivity, msg)
                            resetLoginButton()
                        }
                    })
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                LoginHelper.loginOut()
                ToastHelper.showError(this@LoginActivity, msg)
                // resetLoginButton dismisses the dialog, which through its listener clears
                // logining so the buttons accept a retry.
                resetLoginButton()
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * Dismisses the dialog and relabels the login button; it is called only from the route-arrival
     * callback.
     */
    private fun showLoginSuccess() {
        loadingDialog?.run {
            loadingDialog.dismiss()
        }
        findViewById<TextView>(R.id.login_tv).text = "登录成功"
    }

    /**
     * Used on every failure after the login request is sent; it dismisses the dialog and puts the
     * idle label back.
     */
    private fun resetLoginButton() {
        loadingDialog?.run {
            loadingDialog.dismiss()
        }
        findViewById<TextView>(R.id.login_tv).text = "登录"
    }


    /**
     * Requests the microphone and storage read and write in one call; both result callbacks are
     * empty, so the outcome is not acted on here.
     */
    private fun requestRecordPermission() {
        XXPermissions.with(this)
            .permission(
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            .request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                }

                override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                }
            })
    }


    /**
     * Passes every activity result to UMShareAPI, which the Umeng SDK needs to finish the WeChat
     * or QQ authorisation started on this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stops the countdown so that no tick writes to the views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Does not call super. Instead it opens the login-way selection route and finishes, so back
     * from this screen always lands there.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/login/loginWaySelect").navigation()
        finish()
    }

    /**
     * Named values for loginWay; initView itself compares against the literal 1.
     */
    companion object {
        const val LOGIN_WAY_ID = 0
        const val LOGIN_WAY_PHONE = 1
    }

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * These lifecycle overrides wrap each super call with NBS instrumentation. Begin or start
     * calls come before super and end calls after it, so each measured span covers the platform's
     * own work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
