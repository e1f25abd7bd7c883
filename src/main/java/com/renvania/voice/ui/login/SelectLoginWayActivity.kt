/*
 * Login screen that lets the user request an SMS code for an 11-character phone number, then
 * routes to /login/inputCode with that phone. Its login chain starts with startLogin's network
 * call, whose success stores the new-user flag, token, user id and room id and fetches the profile
 * through MineInfoCallback, which in turn hands off to LoginHelperCallback. Both callbacks reach
 * back into this activity for loadingDialog and isLive. loadingDialog is created in initView, so
 * that must run before any callback dismisses it.
 */
package com.renvania.voice.ui.login

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.rich.oauth.core.RichAuth
import com.umeng.socialize.UMShareAPI
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R

/**
 * 登录方式选择页面
 */
class SelectLoginWayActivity : BaseActivity() {


    /**
     * Internal so LoginHelperCallback can dismiss it; being lateinit, reading it before initView
     * assigns it throws.
     */
    internal lateinit var loadingDialog: LoadingDialog
    private var loadingShown: Boolean = false

    private var logining:Boolean=false
    private var loginPhone:String=""

    override fun getLayoutId(): Int = R.layout.activity_login_way_select

    companion object Companion {
        private const val INPUT_PHONE_AND_CODE = 1
        private const val INPUT_PHONE_AND_VERIFY_PWD = 2
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        loadingDialog = LoadingDialog(this)
        loadingDialog.setOnShowListener {
            loadingShown = true
        }
        loadingDialog.setOnDismissListener {
            loadingShown = false
        }

        initToolbar()
    }


    private fun initToolbar() {
        // The login button is enabled only while the field holds exactly 11 characters: typing the
        // 11th enables it, and going back to 10 or on to 12 disables it again; isSelected is
        // switched together with isEnabled for its styling.
        findViewById<EditText>(R.id.phone_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

                if (editable!!.length == 11) {
                    findViewById<TextView>(R.id.login_tv).isSelected = true
                    findViewById<TextView>(R.id.login_tv).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.login_tv).isSelected = false
                    findViewById<TextView>(R.id.login_tv).isEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.login_tv).setOnClickListener {
            sendCode()
        }
    }


    private fun sendCode() {
        // Repeats the 11-character check at click time; when it fails nothing is sent and no
        // message is shown.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.phone_et).text.toString()) && findViewById<EditText>(R.id.phone_et).text.toString().length == 11) {
            val phone = findViewById<EditText>(R.id.phone_et).text.toString()
            NetService.getInstance(this)
                .sendCode(1, phone, object : Callback<BaseBean>() {
                    override fun onError(msg: String, throwable: Throwable, errCode: Int) {
                        // A failed request only shows the server message, and the user stays on
                        // this page.
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        ToastUtils.showShort("验证码发送成功")
                        // The phone is the one captured when the code was requested, so later
                        // edits to the field do not change it.
                        ARouter.getInstance().build("/login/inputCode")
                            .withInt("inputCodeType", 1)
                            .withString("phone", phone).navigation()
                    }

                    // Results are tied to this activity's isLive flag.
                    override fun isAlive() = isLive
                })
        }


    }

    /**
     * 调用接口登录
     */
    private fun doLogin(
            type: Int, openId: String = "", unionId: String = "", gender: String = "",
            nickName: String = "", avatorUrl: String = ""
    ) {
        // Reset first so a flag left by an earlier third-party login does not carry over: types 2
        // and 3 set it true, while every other type, e.g. 1 or 4, leaves it false.
        UserManager.AppConfigHolder.setThirdPartyLogin(false)
        if (type == 2 || type == 3) {
            UserManager.AppConfigHolder.setThirdPartyLogin(true)
        }
        // avatorUrl becomes startLogin's first argument, faceUrl, because the two parameter lists
        // are ordered differently.
        startLogin(avatorUrl, type, openId, unionId, gender, nickName)
    }

    /**
     * 用户登录
     */
    private fun startLogin(
            faceUrl: String, type: Int,
            openId: String = "", unionId: String = "", gender: String = "", nickName: String = ""
    ) {
        val callback = object : Callback<LoginBean>() {
            override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                // Reports the login way first, then stores the new-user flag: bean.new == 1 marks
                // a new user and any other value, including 0, a returning one;
                // LoginHelperCallback reads this flag later to choose the next screen.
                trackLoginWay(type, "${bean.user_id}")
                // 是否是新用户
                if (bean.new == 1) {
                    UserManager.AppConfigHolder.setNewUser(true)
                } else {
                    UserManager.AppConfigHolder.setNewUser(false)
                }
                getUserInfo(bean)
            }

            override fun onError(msg: String, throwable: Throwable, errCode: Int) {
                // Only errors of this first request dismiss the dialog here; failures of the later
                // steps go to MineInfoCallback and LoginHelperCallback.
                loadingDialog.dismiss()
                ToastHelper.show(this@SelectLoginWayActivity, msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        }

        // The three empty strings fill fixed positional parameters of NetService.login and are
        // sent as they are.
        NetService.getInstance(this).login(
            faceUrl,
            "",
            "",
            "",
            type,
            openId,
            unionId,
            gender,
            nickName,
            callback
        )
    }

    private fun trackLoginWay(type: Int, userId: String) {
        // Maps the numeric type to a label: 2 reports WX, 3 QQ, 4 PWD, and any other value, e.g.
        // 1, falls back to PHONE.
        when (type) {
            2 -> {
                ActivityHolder.reportLogin("WX", userId)
            }
            3 -> {
                ActivityHolder.reportLogin("QQ", userId)
            }
            4 -> {
                ActivityHolder.reportLogin("PWD", userId)
            }
            else -> {
                ActivityHolder.reportLogin("PHONE", userId)
            }
        }
    }

    /**
     * 保存登录信息并获取用户信息
     *
     */
    private fun getUserInfo(loginBean: LoginBean) {
        // Token, user id and room id are saved before the profile request is sent, so they stay
        // stored even if it fails; MineInfoCallback then calls LoginHelper.loginOut.
        UserManager.AppConfigHolder.setToken(loginBean.token)
        UserManager.AppConfigHolder.setUserId(loginBean.user_id)
        UserManager.AppConfigHolder.setRoomId(loginBean.room_id)

        NetService.getInstance(this).getMineInfo("", MineInfoCallback(loginBean, this))
    }

    private fun getChannel(operatorType: String): String {
        return when (operatorType) {
            "CT" -> "1"
            "CU" -> "2"
            else -> "0"
        }
    }

    private fun requestPermission() {

        XXPermissions.with(this)
            .permission(arrayOf(Manifest.permission.READ_PHONE_STATE))
            .request(object : OnPermission {
                override fun hasPermission(
                    permissions: List<String>,
                    all: Boolean
                ) {
                    RichAuth.getInstance()
                        .preLogin(this@SelectLoginWayActivity, PreLoginListener())
                }

                override fun noPermission(
                    permissions: MutableList<String>,
                    never: Boolean
                ) {

                }
            })

    }

    override fun initData() {
    }

    override fun onActivityResult(
            requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI after the base class has handled it, so its
        // share and auth flows receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
