/*
 * Lets a user type a new password twice and submit it, along with a phone and user id taken from
 * intent extras. The ARouter injection in initView must run before the listeners are wired, so
 * that those fields hold the extras. The activity is the text watcher for both fields, so every
 * edit rechecks the length rule and enables or disables the continue button. On continue, the two
 * entries are compared locally and then sent through NetService.changePassword. On success, a
 * logged-in user goes to the main route; anyone else goes to SelectAccountByIdActivity with the
 * user id and new password.
 */
package com.renvania.voice.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.R
import kotlinx.android.synthetic.main.login_activity_set_pwd.*

class LoginSetPwdActivity : BaseActivity(), TextWatcher {

    // Stays an empty string if the launching intent has no phone extra.
    @Autowired
    @JvmField
    var phone = ""

    @Autowired
    @JvmField
    var userId = ""

    // These flags record whether each field shows plain text; both fields start masked.
    private var isShowPwd = false
    private var isShowAgainPwd = false

    override fun getLayoutId(): Int {
        return R.layout.login_activity_set_pwd
    }

    override fun initView() {
        // Overwrites the phone and userId defaults with the intent extras before any request can
        // read them.
        ARouter.getInstance().inject(this)

        ImmersionBar.with(this).statusBarDarkFont(true).init()
        show_iv.setOnClickListener { toggleShowPwd() }
        show_again_iv.setOnClickListener {toggleShowAgainPwd() }
        password_tv.addTextChangedListener(this)
        password_again_tv.addTextChangedListener(this)
        go_on_iv.setOnClickListener { setLoginPwd() }
        // Setting a click listener makes the view clickable, so this call comes after it to apply
        // the correct starting state; the argument is ignored, so null is enough.
        afterTextChanged(null)
    }

    private fun toggleShowPwd() {
        isShowPwd = !isShowPwd
        show_iv.setImageResource(if (isShowPwd) R.drawable.icon_login_show_password else R.drawable.icon_login_hide_password)
        // HideReturnsTransformationMethod shows the typed text, while PasswordTransformationMethod
        // masks it.
        password_tv.transformationMethod =
            (if (isShowPwd) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
    }

    private fun toggleShowAgainPwd() {
        isShowAgainPwd = !isShowAgainPwd
        show_again_iv.setImageResource(if (isShowAgainPwd) R.drawable.icon_login_show_password else R.drawable.icon_login_hide_password)
        password_again_tv.transformationMethod =
            (if (isShowAgainPwd) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
    }


    private fun setLoginPwd() {
        // The two entries must match exactly; on a mismatch a toast appears and no request is
        // sent.
        if (password_tv.text.toString() != password_again_tv.text.toString()) {
            ToastUtils.showShort("两次密码输入不一致，请重新输入")
            return
        }

        NetService.getInstance(this).changePassword(userId, phone, password_tv.text.toString(), password_again_tv.text.toString(),
            object : Callback<BaseBean>() {
                override fun onSuccess(code: Int, bean: BaseBean, it: Int) {
                    ToastUtils.showShort("密码重置成功")
                    if (LoginHelper.isLogin()) {
                        ARouter.getInstance().build("/main/main").withTransition(R.anim.anim_bottom_in,R.anim.anim_bottom_out).navigation()
                    } else {
                        val intent = Intent(this@LoginSetPwdActivity, SelectAccountByIdActivity::class.java)
                        intent.putExtra("userId", userId)
                        // The new password is read from the field again here, when the response
                        // arrives, not when the request was sent.
                        intent.putExtra("password", password_tv.text.toString())
                        startActivity(intent)
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }


    // The continue button is enabled only once both passwords have at least 8 characters
    override fun afterTextChanged(s: Editable?) {
        // For example, lengths of 8 and 7 keep the button disabled, while 8 and 8 enable it.
        if (password_again_tv.text.length >= 8 && password_tv.text.length >= 8) {
            go_on_iv.setImageResource(R.drawable.login_icon_go_on_enable)
            go_on_iv.isClickable = true
        } else {
            go_on_iv.setImageResource(R.drawable.login_icon_go_on_unable)
            go_on_iv.isClickable = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
