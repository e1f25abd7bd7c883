/*
 * Keeps the app's login state in UserManager in step with the IM SDK session, and sends the user
 * to the login screen when either one is missing. loginSuc stores the credentials, checkLogin and
 * isLogin test them, the loginTim overloads open the IM session, and loginOut clears both sides.
 * Results of the asynchronous IM login reach callers only through Callback.
 */
package com.renvania.base.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.renvania.base.R
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.msg.AppManager
import org.greenrobot.eventbus.EventBus

/**
 * 登录状态与IM登录
 */
object LoginHelper {

    /**
     * Returns whether token, uid, sign and local user are all present. A needed IM login finishes
     * later, so a true result can still be followed by onFail. If credentials are missing and
     * autoLogin is false, callback is never called.
     */
    fun checkLogin(
        context: Context = ActivityHolder.topActivity,
        autoLogin: Boolean = true,
        callback: Callback
    ): Boolean {
        if (TextUtils.isEmpty(UserManager.token)
            || UserManager.uid == 0
            || TextUtils.isEmpty(UserManager.sign)
            || UserManager.getLocalUser() == null
        ) {
            if (autoLogin) {
                ToastHelper.show(context, "请先登录")
                startLoginActivity(context)
                callback.onFail("请先登录")
            }
            return false
        } else {
            // An empty loginUser means there is no IM session, so one is opened with the stored
            // uid and sign.
            if (TextUtils.isEmpty(TIMManager.getInstance().loginUser)) {
                loginTim(UserManager.uid, UserManager.sign, object : Callback {
                    override fun onSuc() {
                        AppManager.finishAll()
                        callback.onSuc()
                    }

                    override fun onFail(msg: String) {
                        ToastHelper.showToast(context, msg)
                        startLoginActivity(context)
                        callback.onFail(msg)
                    }
                })
            } else {
                AppManager.finishAll()
                callback.onSuc()
            }

            return true
        }
    }

    /**
     * Runs the same four checks as checkLogin, with no prompts, no navigation and no look at IM
     * state.
     */
    fun isLogin(): Boolean {
        if (TextUtils.isEmpty(UserManager.token)
            || UserManager.uid == 0
            || TextUtils.isEmpty(UserManager.sign)
            || UserManager.getLocalUser() == null
        ) {
            return false
        } else {
            return true
        }
    }


    fun startLoginActivity(context: Context = ActivityHolder.topActivity) {
        // Local credentials and the IM session are cleared first, so the login screen starts from
        // a logged-out state.
        loginOut()
        ARouter.getInstance()
            .build("/login/loginFist")
            .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    /**
     * Uses the stored uid and sign. If an IM session already exists, it reports success at once.
     */
    fun loginTim(
        callback: Callback
    ) {
        if (TextUtils.isEmpty(TIMManager.getInstance().loginUser)) {
            loginTim(UserManager.uid, UserManager.sign, object : Callback {
                override fun onSuc() {
                    callback.onSuc()
                }

                override fun onFail(msg: String) {
                    ToastHelper.showToast(ActivityHolder.topActivity, msg)
                    ARouter.getInstance()
                        .build("/login/loginFist")
                        .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation()
                }
            })
        } else {
            callback.onSuc()
        }
    }

    fun loginSuc(uid: Int, token: String, sign: String, bean: LocalUserBean) {
        UserManager.token = token
        UserManager.uid = uid
        UserManager.sign = sign
        UserManager.saveLocalUser(bean)
        // Posted after the credentials are stored, so subscribers that read UserManager see the
        // new values.
        EventBus.getDefault().post(LoginEvent(true))
    }

    fun loginOut() {
        // Once the token is cleared, isLogin returns false.
        UserManager.clearToken()
        UserManager.clearUid()
        loginOutTim()
        UserManager.clearUserBean()
    }


    fun loginTim(uid: Int, sign: String, callback: Callback) {
        TIMManager.getInstance()
            .login((UserManager.imConfig?.prefix ?: "") + uid, sign, object : TIMCallBack {
                override fun onSuccess() {
                    callback.onSuc()
                }

                override fun onError(code: Int, desc: String) {
                    // Code 6208 gets its own fixed message. Any other error passes a message with
                    // desc and code appended to onFail.
                    if (code == 6208) {
                        callback.onFail("账号在其他设备登陆")
                    } else {
                        callback.onFail("聊天服务器异常：$desc$code")
                    }
                }

            });
    }

    private fun loginOutTim() {
        // The IM config is cleared before logout, and the logout result is ignored in both cases.
        UserManager.clearImConfig()
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {}
            override fun onError(i: Int, s: String?) {}
        })
    }

    /**
     * msg is user-facing text, shown as a toast by the failure handlers here.
     */
    interface Callback {
        fun onSuc()
        fun onFail(msg: String)
    }


}
