/*
 * Provides a screen where the user enters a phone number and an id to request a password-change
 * verification code. As the phone field changes, the get-code button is turned on or off. Tapping
 * the button reads both fields and sends the request through NetService. On success it shows a
 * toast and routes through ARouter to /login/inputCode, carrying the same phone and id. On error
 * it shows the server message.
 */
package com.renvania.voice.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R

class FindPwdActivity : BaseActivity(){

    companion object {

        /**
         * Starts the screen with a plain explicit intent; it passes no extras, so both fields
         * begin empty.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FindPwdActivity::class.java))
        }
    }

    override fun getLayoutId(): Int  = R.layout.login_activity_find_pwd

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        findViewById<EditText>(R.id.phone_tv).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The button is selected and enabled only at exactly 11 characters, so 10 or 12
                // characters both disable it. This is a length check only, and digits are not
                // validated.
                if (s.length == 11) {
                    findViewById<TextView>(R.id.get_code_tv).isSelected = true
                    findViewById<TextView>(R.id.get_code_tv).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.get_code_tv).isSelected = false
                    findViewById<TextView>(R.id.get_code_tv).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // The button starts in whatever state the layout gives it until the first text change runs
        // the watcher above.
        findViewById<TextView>(R.id.get_code_tv).setOnClickListener { v -> sendChangePasswordCode() }
    }

    override fun initData() {
    }

    private fun sendChangePasswordCode() {
        // The phone and id are read once when the request is sent, and the same values are passed
        // to the next screen on success.
        val phone = findViewById<EditText>(R.id.phone_tv).text.toString()
        val userId = findViewById<EditText>(R.id.id_tv).text.toString()
        NetService.getInstance(this).sendChangePasswordCode(3, phone, userId, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, data: BaseBean, time: Int) {
                ToastUtils.showShort("验证码发送成功")
                // The inputCodeType, userId and phone extras are the keys the input-code screen
                // reads to continue the flow.
                ARouter.getInstance().build("/login/inputCode")
                        .withInt("inputCodeType", 2)
                        .withString("userId", userId)
                        .withString("phone", phone)
                        .navigation()
            }

            // The user stays on this screen with the fields unchanged, so they can retry by
            // tapping again.
            override fun onError(message: String, e: Throwable, time: Int) {
                ToastUtils.showShort(message)
            }

            // Reports the activity's isLive flag to the callback.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

}
