/*
 * Runs the screen where the user enters a six-digit code, either to log in by phone or to continue
 * a password reset, depending on inputCodeType. When the sixth digit is typed, the step for the
 * current mode starts. A reset checks the code and opens the set-password screen. A login first
 * fetches the accounts bound to the phone, then either logs in directly or hands the list to a
 * picker. Both login paths end in upLoadLoginData and getUserInfo, which cache the session, load
 * the profile, call loginTim and choose the next screen. A 60-second timer, started when the
 * screen opens and again after each successful resend, locks the resend button.
 */
package com.renvania.voice.ui.login

import android.graphics.Color
import android.os.CountDownTimer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.AccountBean
import com.renvania.base.bean.AccountBindListBean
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
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_input_code.*
import org.greenrobot.eventbus.EventBus

class InputCodeActivity : BaseActivity() {

    companion object {
        /**
         * Mode values; any other inputCodeType makes both the code listener and the resend button
         * do nothing.
         */
        const val INPUT_CODE_TYPE_LOGIN = 1
        const val INPUT_CODE_TYPE_FIND_PWD = 2
    }

    /**
     * Filled by ARouter injection in initView; it stays empty until then.
     */
    @Autowired
    @JvmField
    var phone: String = ""

    /**
     * Used only by the password-reset requests, and forwarded to the set-password screen.
     */
    @Autowired
    @JvmField
    var userId: String = ""

    /**
     * Built once in initCountDownTimer, reused for every resend, and cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    @Autowired
    @JvmField
    var inputCodeType = INPUT_CODE_TYPE_LOGIN

    /**
     * Created on first use; only the account-specific doLogin shows it, while login failures and
     * the end of a successful login dismiss it.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_code
    }

    override fun initData() {

    }

    override fun initView() {

        ImmersionBar.with(this).statusBarDarkFont(true).init()

        // Must run before the injected fields are read below; until then phone is empty and the
        // mode is login.
        ARouter.getInstance().inject(this)

        phone_tv.text = "验证码已经发送到：$phone"


        // The 6 here is the box count, and it matches the length check in the finish listener.
        code_pt.initStyle(R.drawable.common_bg_pwd_input_code, 6, 15F,R.color.transparent, R.color.text_color_33, 20)

        code_pt.setShowPwd(true)
        code_pt.setOnTextFinishListener {
            // Acts only on a full code, so shorter input sends no request.
            if (it.length == 6) {
                if (inputCodeType == INPUT_CODE_TYPE_FIND_PWD) {
                    //校验验证码是否正确
                    verifyChangePasswordCode()
                }else if(inputCodeType == INPUT_CODE_TYPE_LOGIN){
                    getMobileAccounts()
                }
            }
        }
        get_code_tv.setOnClickListener {
            if (inputCodeType == INPUT_CODE_TYPE_FIND_PWD) {
                //请求修改密码验证码
                sendChangePasswordCode()
            }else if(inputCodeType == INPUT_CODE_TYPE_LOGIN){
                sendCode()
            }
        }


        // Started right away because the screen text says a code has already been sent to phone.
        initCountDownTimer()

    }

    private fun initCountDownTimer() {
        // 60,000 ms in total with a 1,000 ms interval; with 45,300 ms left, integer division shows
        // 45s.
        countDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                get_code_tv.text = "重新获取验证码（" + millisUntilFinished / 1000 + "s）"
                get_code_tv.setTextColor(Color.parseColor("#999999"))
                // Only onTick disables the button, and only onFinish enables it again, so no
                // resend can start while the timer runs.
                get_code_tv.isClickable = false
            }

            override fun onFinish() {
                get_code_tv.setTextColor(resources.getColor(R.color.colorPrimary))
                get_code_tv.text = "重新获取验证码"
                get_code_tv.isClickable = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * Sends phone and the entered code, then picks a login path from the size of the returned
     * account list.
     */
    private fun getMobileAccounts() {
        NetService.getInstance(this).getMobileAccounts(phone, "1", code_pt.pwdText, object :
            Callback<AccountBindListBean>() {
            override fun onSuccess(i: Int, bindListBean: AccountBindListBean, code: Int) {

                val list = bindListBean.getList()

                // 0 accounts logs in with type 1 by phone and code; exactly 1 logs in as that
                // account with type 8; 2 or more open the picker.
                when(list.size) {
                    0 -> {
                        doLogin(1)
                    }
                    1 -> {
                        doLogin(8, bindListBean.getList()[0])
                    }
                    else -> {
                        // The picker takes over from here; this activity is not finished and no
                        // login is started.
                        ARouter.getInstance().build("/login/selectAccountByPhone")
                            .withSerializable("data", bindListBean.getList() as Serializable)
                            .navigation()
                    }
                }

            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * The timer restarts only on success, so after a failure the button stays enabled for another
     * try.
     */
    private fun sendCode() {
        NetService.getInstance(this).sendCode(1, phone, object : Callback<BaseBean>() {
            override fun onSuccess(i: Int, baseBean: BaseBean, code: Int) {
                ToastUtils.showShort("验证码发送成功")
                countDownTimer?.start()
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }


    //    发送修改密码验证码
    private fun sendChangePasswordCode() {
        // The reset variant also sends userId and passes 3 where sendCode passes 1.
        NetService.getInstance(this).sendChangePasswordCode(3, phone, userId, object : Callback<BaseBean>() {
            override fun onSuccess(i: Int, baseBean: BaseBean, code: Int) {
                ToastUtils.showShort("验证码发送成功")
                countDownTimer?.start()
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    //    校验修改密码验证码
    private fun verifyChangePasswordCode() {
        NetService.getInstance(this).verifyChangePasswordCode(userId, phone, code_pt.pwdText, object : Callback<BaseBean>() {
            override fun onSuccess(i: Int, baseBean: BaseBean, code: Int) {
                // Phone and userId are passed on so the set-password screen can address the same
                // account.
                ARouter.getInstance().build("/login/setLoginPwd")
                    .withString("phone", phone)
                    .withString("userId", userId)
                    .navigation()
                // Finishing removes this screen, so Back from the set-password screen does not
                // return to it.
                finish()
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * Logs in by phone and the entered code with empty strings for the other login fields; unlike
     * the account overload, it does not show loadingDialog.
     */
    private fun doLogin(type: Int) {
        NetService.getInstance(this).login("", "", phone, code_pt.pwdText, type, "",
            "", "", "", object : Callback<LoginBean>() {
                override fun onSuccess(i: Int, loginBean: LoginBean, code: Int) {
                    upLoadLoginData(type, loginBean.getUser_id().toString())
                    // The new-user flag is stored here, before getUserInfo, because getUserInfo
                    // reads it to choose the next screen.
                    if (loginBean.getNew() == 1) {
                        UserManager.AppConfigHolder.setNewUser(true)
                    } else {
                        UserManager.AppConfigHolder.setNewUser(false)
                    }
                    getUserInfo(loginBean)
                }

                override fun onError(msg: String, throwable: Throwable, i: Int) {
                    ToastUtils.showShort(msg)
                    loadingDialog.dismiss()
                }

                override fun isAlive(): Boolean {
                    return isLive
                }

            })
    }

    /**
     * Logs in as the chosen account using its user id and mobile instead of the entered code.
     */
    private fun doLogin(type: Int, accountBean: AccountBean) {

        loadingDialog.show()

        NetService.getInstance(this).loginForAccount(accountBean.getUser_id(), type, accountBean.getMobile(), object : Callback<LoginBean>() {
            override fun onSuccess(i: Int, loginBean: LoginBean, code: Int) {
                upLoadLoginData(type, loginBean.getUser_id().toString())
                if (loginBean.getNew() == 1) {
                    UserManager.AppConfigHolder.setNewUser(true)
                } else {
                    UserManager.AppConfigHolder.setNewUser(false)
                }
                getUserInfo(loginBean)
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                ToastUtils.showShort(msg)
                loadingDialog.dismiss()
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

    /**
     * Maps the login type to a report label; type 2 gives WX, 3 gives QQ, 4 gives PWD, and
     * anything else gives PHONE, so the 1 and 8 used on this screen both report PHONE.
     */
    private fun upLoadLoginData(type: Int, id: String) {
        when (type) {
            2 -> //微信
                ActivityHolder.reportLogin("WX", id)
            3 -> //qq
                ActivityHolder.reportLogin("QQ", id)
            4 -> //账号
                ActivityHolder.reportLogin("PWD", id)
            else -> //手机
                ActivityHolder.reportLogin("PHONE", id)
        }
    }

    /**
     * Token, user id and room id are cached before the profile request and are cleared again if a
     * later step fails.
     */
    private fun getUserInfo(loginBean: LoginBean) {
        //缓存一些数据
        UserManager.AppConfigHolder.setToken(loginBean.getToken())
        // Stored before getMineInfo runs, so that request and later steps can use the new session.
        UserManager.AppConfigHolder.setUserId(loginBean.getUser_id())
        UserManager.AppConfigHolder.setRoomId(loginBean.getRoom_id())

        // Profile, loginTim and local login run strictly one after another, and each step starts
        // only when the previous one succeeds.
        NetService.getInstance(this).getMineInfo("", object : Callback<MineBean>() {
            override fun onSuccess(nextPage: Int, bean: MineBean, code: Int) {
                //登录tim
                LoginHelper.loginTim(loginBean.getUser_id(), loginBean.getSig(), object : LoginHelper.Callback {
                    override fun onSuc() {

                        //发送登录成功事件
                        EventBus.getDefault().post(LoginEvent(true))

                        // The event is posted and AppManager.onLogin runs before
                        // LoginHelper.loginSuc stores the local user.
                        AppManager.onLogin()


                        //本地登录成功
                        LoginHelper.loginSuc(loginBean.getUser_id(), loginBean.getToken(), loginBean.getSig(), bean as LocalUserBean)
                        // A getNew() value of 1 from doLogin leads to PerfectPersonInfoActivity;
                        // any other value leads to the main screen.
                        if (UserManager.AppConfigHolder.isNewUser()) {
                            PerfectPersonInfoActivity.start(this@InputCodeActivity)
                        } else {
                            ARouter.getInstance().build("/main/main")
                                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                                .navigation()

                        }

                        loadingDialog.dismiss()
                        // Finishes only after navigating, so this screen leaves the back stack
                        // once login has fully completed.
                        finish()
                    }

                    // On a loginTim failure the session is passed to LoginHelper.loginOut and this
                    // screen stays open.
                    override fun onFail(msg: String) {
                        LoginHelper.loginOut()
                        ToastUtils.showShort(msg)
                        loadingDialog.dismiss()
                    }
                })
            }

            // A profile failure takes the same path as a loginTim failure, and loginTim is never
            // called.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                LoginHelper.loginOut()
                ToastUtils.showShort(msg)
                loadingDialog.dismiss()
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from updating get_code_tv after the activity is gone.
        countDownTimer?.cancel()
    }
}
