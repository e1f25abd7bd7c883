/*
 * Collects a phone number and requests a verification code for it. ARouter injection fills
 * phoneSign in initView, before any click can reach sendCode. A text watcher enables the send
 * button only when the input is exactly 11 characters long. A click sends the typed number. On
 * success the screen routes to the code-entry screen with inputCodeType 3, forwarding the number
 * and phoneSign, and then closes.
 */
package com.renvania.voice.ui.mine

import android.text.Editable
import android.text.TextWatcher

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_input_phone.*

/**
 *  @des：输入手机号
 */
class InputPhoneActivity : BaseActivity() {
    // 由 ARouter 注入
    @JvmField
    var phoneSign: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_input_phone
    }

    override fun initData() {

    }

    override fun initView() {
        // This must run before any click reaches sendCode, because sendCode forwards phoneSign.
        // The injector replaces the "" default with the intent extra, which is null when the extra
        // is absent.
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        phone_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // 输入满 11 位后才可发送验证码
                if (editable!!.length == 11) {
                    login_tv.isSelected = true
                    login_tv.isEnabled = true
                } else {
                    login_tv.isSelected = false
                    login_tv.isEnabled = false
                }
            }
        })

        login_tv.setOnClickListener { sendCode() }
    }

    private fun sendCode() {
        // The number is read at click time, so later edits don't change what was sent.
        val phone = phone_et.text.toString()
        NetService.getInstance(this)
            .sendCode(2, phone, object : Callback<BaseBean>() {
                override fun onSuccess(i: Int, baseBean: BaseBean, i1: Int) {
                    ToastUtils.showShort("验证码发送成功")
                    // The number passed on is the one read when the request was sent.
                    ARouter.getInstance().build("/mine/inputCodeCommon")
                        .withString("phone", phone)
                        .withString("phoneSign", phoneSign).withInt("inputCodeType", 3).navigation()
                    // Finishing after navigating removes this screen from the back stack, so Back
                    // from the code screen doesn't return here.
                    finish()
                }

                override fun onError(s: String, th: Throwable, i: Int) {
                    // The button stays enabled on failure, so the user can retry without retyping.
                    ToastUtils.showShort(s)
                }

                // The callback is given the activity's isLive flag.
                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }
}
