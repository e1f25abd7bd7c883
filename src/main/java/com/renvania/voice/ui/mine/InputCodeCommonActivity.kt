/*
 * Lets the user enter a six-character SMS code and, depending on inputCodeType, either verifies
 * the code for the current phone or completes a switch to a new phone. initView first injects the
 * route arguments, then shows the phone, styles the code field and starts a 60-second resend
 * countdown. A complete code goes to verifyChangePhoneCode for type 1, which on success opens
 * /mine/inputPhone with the returned sign. For type 3 it goes to mobileChange, which sends phone,
 * code and phoneSign and stores the new number in the local user. The resend button and the
 * countdown share one timer, which onDestroy cancels.
 */
package com.renvania.voice.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_input_code_common.*

/**
 * 通用输入验证码页面
 */
class InputCodeCommonActivity : BaseActivity() {
    // These are the handled values of inputCodeType; any other value makes a completed code do
    // nothing.
    companion object {
        //修改手机号时
        const val INPUT_CODE_TYPE_CHANGE_PHONE = 1
        //换绑手机号第二步
        const val INPUT_CODE_TYPE_CHANGE_PHONE_SECOND = 3
    }

    // Created once in initCountDownTimer and restarted after a successful resend; the ?. calls
    // tolerate null.
    private var countDownTimer: CountDownTimer? = null

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_code_common
    }

    // Public fields that the injector assigns from intent extras; the empty defaults remain when
    // the extras are missing.
    @JvmField
    var phone: String = ""

    @JvmField
    var phoneSign: String = ""

    // Defaults to the first step when no inputCodeType extra is supplied.
    @JvmField
    var inputCodeType: Int = INPUT_CODE_TYPE_CHANGE_PHONE


    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        //注入路由参数
        ARouter.getInstance().inject(this)
        // Must run after the injection above; otherwise phone would still be empty here.
        phone_tv.setText("验证码已发送到：$phone")
        code_pt.initStyle(R.drawable.common_bg_pwd_input_code, 6, 15f, R.color.transparent, R.color.text_color_33, 10 * 2)
        code_pt.setShowPwd(true)
        code_pt.setOnTextFinishListener {
            // Shorter entries are ignored, so a network call fires only once all six characters
            // are in.
            if (it.length == 6) {
                when (inputCodeType) {
                    INPUT_CODE_TYPE_CHANGE_PHONE -> {
                        verifyChangePhoneCode()
                    }
                    INPUT_CODE_TYPE_CHANGE_PHONE_SECOND -> {
                        mobileChange()
                    }
                }
            }
        }

        get_code_tv.setOnClickListener {
            // Requests a new code of type 2 for the same phone; the countdown restarts only if the
            // server accepts.
            sendCode(2)
        }
        initCountDownTimer()
    }

    private fun initCountDownTimer() {
        // Counts 60000 ms in 1000 ms steps. A tick with 45500 ms left shows 45s, because integer
        // division drops the fraction.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onFinish() {
                get_code_tv.setTextColor(Color.parseColor("#15B0B8"))
                get_code_tv.text = "重新获取验证码"
                get_code_tv.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                get_code_tv.text = "重新获取验证码（" + millisUntilFinished / 1000 + "s）"
                get_code_tv.setTextColor(Color.parseColor("#999999"))
                // Disabling clicks on every tick keeps the button locked for as long as a
                // countdown runs, including after a restart.
                get_code_tv.isClickable = false
            }

        }
        // Started immediately, matching the "code sent" text shown on entry.
        countDownTimer?.start()
    }

    /**
     * 获取验证码
     */
    private fun sendCode(type: Int) {
        NetService.getInstance(this@InputCodeCommonActivity)
                .sendCode(type, phone, object : Callback<BaseBean>() {
                    override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                        ToastUtils.showShort("验证码发送成功")
                        // The button is clickable only after onFinish, so this restarts a finished
                        // timer for another 60 seconds.
                        countDownTimer?.start()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                })
    }

    //验证手机验证码
    private fun verifyChangePhoneCode() {
        NetService.getInstance(this)
                .mobileVerify(code_pt.pwdText, object : Callback<String>() {
                    override fun onSuccess(code: Int, bean: String, extra: Int) {
                        // On success the server returns a string, which is passed on as phoneSign
                        // to the /mine/inputPhone route.
                        ARouter.getInstance().build("/mine/inputPhone")
                                .withString("phoneSign", bean)
                                .navigation()
                        // Closing here means back navigation from the next screen skips this code
                        // page.
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        // Every failure is shown as a wrong code, whatever msg contains.
                        ToastUtils.showShort("验证码错误")
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                })

    }


    //修改手机号
    private fun mobileChange() {
        NetService.getInstance(this)
                .mobileChange(phone, code_pt.pwdText, phoneSign, object : Callback<Any>() {
                    override fun onSuccess(code: Int, bean: Any, extra: Int) {
                            ToastUtils.showShort("修改成功")
                            // Requires a locally stored user; the !! throws if none exists.
                            val userBean = UserManager.getLocalUser()!!
                            userBean.mobile = phone
                            // Keeps the locally cached user in step with the changed number before
                            // the screen closes.
                            UserManager.saveLocalUser(userBean)
                            finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }
                })

    }

    override fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from writing to get_code_tv after the activity is destroyed.
        countDownTimer?.cancel()
    }



    var traceUnit: NBSTraceUnit? = null
    // Each override from here on brackets the superclass call with NBS trace events, named by the
    // runtime class name.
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
