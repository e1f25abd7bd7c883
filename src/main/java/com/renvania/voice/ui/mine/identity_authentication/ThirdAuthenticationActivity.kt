/*
 * Runs an identity check in two server calls around an Alipay authorization. The user's name and
 * ID number first go to certverifyPreconsult, which returns auth_info and verify_id. auth_info is
 * then passed to AuthTask.authV2 on an IO coroutine. Back on the main thread, the returned
 * authCode and verify_id go to certverifyConsult, and success closes the screen. The other button
 * opens the "/app/thirdAuthentication" route instead.
 */
package com.renvania.voice.ui.mine.identity_authentication

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.AuthResult
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//第三方授权实名认证
class ThirdAuthenticationActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_third_authentication
    }

    override fun initView() {
        findViewById<TextView>(R.id.artificial_tv).setOnClickListener {
            ARouter.getInstance().build("/app/thirdAuthentication")
                .navigation()
            // Finishing after navigation removes this screen from the back stack, so returning
            // from the routed screen skips it.
            finish()
        }
        findViewById<TextView>(R.id.tv_authentication).setOnClickListener {
            submitInfo()
        }
    }

    private fun submitInfo() {
        val name = findViewById<EditText>(R.id.et_real_name).text.toString()
        val idcard = findViewById<EditText>(R.id.et_id_card).text.toString()
        if (name.isEmpty()) {
            ToastHelper.showToast(this, "请输入真实姓名")
            return
        }
        // Only entries of 18 or more characters pass; a 17-character entry is rejected here.
        if (idcard.isEmpty() || idcard.length < 18) {
            ToastHelper.showToast(this, "请输入正确的身份证号码")
            return
        }
        NetService.getInstance(this).certverifyPreconsult(name, idcard, object :
            Callback<AuthResult>() {
            override fun onSuccess(code: Int, bean: AuthResult, extra: Int) {
                // authV2 blocks while the Alipay flow runs, so it is launched on Dispatchers.IO
                // rather than on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    val authTask = AuthTask(this@ThirdAuthenticationActivity)
                    val authResultMap = authTask.authV2(bean.auth_info, true)
                    // Wraps the raw result map so its resultCode, resultStatus and authCode can be
                    // read as fields.
                    val authResult = com.renvania.base.bean.AuthResult(authResultMap, true)
                    withContext(Dispatchers.Main) {
                        // Both codes must match to proceed; any other pair, including a cancelled
                        // flow, only shows the failure toast.
                        if (authResult.resultCode == "200" && authResult.resultStatus == "9000") {

                            // verifyId comes from the pre-consult response, so this second call
                            // depends on the first one succeeding.
                            getAliOauthToken(
                                name,
                                idcard,
                                authCode = authResult.authCode,
                                verifyId = bean.verify_id)
                        } else {
                            ToastUtils.showShort("授权失败")
                        }

                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            // Delivery of this callback depends on the activity's isLive flag.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * 提交授权码和实名认证id完成实名认证
     */
    private fun getAliOauthToken(name: String, idcard: String, authCode: String, verifyId: String) {
        NetService.getInstance(this@ThirdAuthenticationActivity)
            .certverifyConsult(name, idcard, verifyId, authCode, object :
                Callback<Any>() {
                override fun onSuccess(code: Int, bean: Any, extra: Int) {
                    ToastUtils.showShort("实名认证成功")
                    finish()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                // Unlike the pre-consult callback, this one reports alive unconditionally instead
                // of reading isLive.
                override fun isAlive(): Boolean {
                    return true
                }
            })
    }
}
