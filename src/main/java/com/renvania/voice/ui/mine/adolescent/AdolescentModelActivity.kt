/*
 * Turns teen mode on or off using a guardian password typed into a PayPwdEditText. The current
 * mode chooses the labels and whether the request asks for status 1 (on) or 0 (off). On success
 * the local config is updated and the screen closes, so the labels never need refreshing here.
 */
package com.renvania.voice.ui.mine.adolescent

import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.PayPwdEditText
import com.renvania.voice.R

/**
 * 青少年模式：设4位监护密码开启，输入该密码关闭
 */
class AdolescentModelActivity : BaseActivity() {

    /**
     * This is a getter, not a stored value, so each read reflects the config at that moment.
     */
    private val isOn get() = UserManager.AppConfigHolder.isYoungMode()

    override fun getLayoutId(): Int = R.layout.activity_adolescent_model

    override fun initView() {
        findViewById<TextView>(R.id.status_tv).text = if (isOn) "青少年模式已开启" else "青少年模式未开启"
        val pwdEt = findViewById<PayPwdEditText>(R.id.pwd_et)
        // The 4 sets the input length to match the four-digit password.
        pwdEt.initStyle(R.drawable.common_bg_pwd_input_code, 4, 20f, R.color.transparent, R.color.text_color_33, 40)
        pwdEt.setShowPwd(false)
        findViewById<TextView>(R.id.confirm_tv).text = if (isOn) "关闭青少年模式" else "开启青少年模式"
        // Status is decided at click time: with the mode on, a click sends 0 together with the
        // typed password.
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener { setYoungModel(if (isOn) 0 else 1, pwdEt.pwdText) }
    }

    private fun setYoungModel(status: Int, pwd: String) {
        NetService.getInstance(this).setYoungModel(status, pwd, object : Callback<BaseBean>() {
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                // Local flags are written only after the server accepts the change, using the same
                // status value.
                UserManager.AppConfigHolder.setTeenMode(status)
                UserManager.AppConfigHolder.setYoungPwd(status)
                ToastHelper.showToast(this@AdolescentModelActivity, if (status == 1) "青少年模式已开启" else "青少年模式已关闭")
                finish()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(this@AdolescentModelActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
