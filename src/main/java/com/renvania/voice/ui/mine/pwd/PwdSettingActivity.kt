/*
 * Lets the user set or change the login password, showing avatar, nickname and user id. An
 * old-password row is shown only when the local user's is_pwd is 1. Two new-password fields each
 * have their own show/hide toggle. The activity is the TextWatcher for both fields, and
 * afterTextChanged allows saving only when both hold at least 8 characters. changePwd checks that
 * the two entries match before calling the server. On success it stores is_pwd = 1 locally, so the
 * old-password row appears on the next visit.
 */
package com.renvania.voice.ui.mine.pwd

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.login.FindPwdActivity

class PwdSettingActivity : BaseActivity(), TextWatcher {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_pwd_setting
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        ARouter.getInstance().inject(this)

        // When the row is gone, changePwd still reads old_pwd_et and sends whatever text it holds.
        if (UserManager.getLocalUser()!!.getIs_pwd() == 1)
        {
            findViewById<ConstraintLayout>(R.id.pwd_old_cl).setVisibility(View.VISIBLE)
        } else {
            findViewById<ConstraintLayout>(R.id.pwd_old_cl).setVisibility(View.GONE)
        }

        ImageLoader.loadImage(
            this, UserManager.getLocalUser()!!.getFace(),
            findViewById<ImageView>(R.id.header_iv)
        )

        findViewById<TextView>(R.id.nick_tv).setText(UserManager.getLocalUser()!!.getNickname())
        findViewById<TextView>(R.id.user_id_tv).setText(UserManager.getUserId().toString())

        findViewById<TextView>(R.id.tv_save).setOnClickListener { changePwd() }




        // Each tap flips the flag, swaps the icon and switches between plain text (HideReturns)
        // and masked text (Password).
        findViewById<ImageView>(R.id.show_iv).setOnClickListener {
            isShowPwd = !isShowPwd

            findViewById<ImageView>(R.id.show_iv).setImageResource(
                if (isShowPwd) R.drawable.icon_login_show_password else R.drawable.icon_login_hide_password
            )
            findViewById<EditText>(R.id.password_tv).setTransformationMethod(
                if (isShowPwd) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
            )
        }
        // Uses its own flag, so the confirm field can be shown or hidden independently of the
        // first field.
        findViewById<ImageView>(R.id.show_again_iv).setOnClickListener {
            isShowAgainPwd = !isShowAgainPwd

            findViewById<ImageView>(R.id.show_again_iv).setImageResource(
                if (isShowAgainPwd) R.drawable.icon_login_show_password else R.drawable.icon_login_hide_password
            )
            findViewById<EditText>(R.id.password_again_tv).setTransformationMethod(
                if (isShowAgainPwd) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
            )
        }

        findViewById<EditText>(R.id.password_tv).addTextChangedListener(this)
        findViewById<EditText>(R.id.password_again_tv).addTextChangedListener(this)
        // Sets the initial button state; with both fields empty the button starts unselected and
        // unclickable. This must follow the click listener set above, because setting a listener
        // makes a view clickable again.
        afterTextChanged(null)

        findViewById<TextView>(R.id.forget_tv).setOnClickListener {
            FindPwdActivity.start(this)
        }

    }




    /**
     * Both flags start false, so the first tap on either toggle shows that field's text.
     */
    private var isShowPwd = false
    private var isShowAgainPwd = false
    private fun changePwd() {
        // Compares the exact strings only. The 8-character minimum is enforced by afterTextChanged
        // through the button's clickable state, not here.
        if (findViewById<EditText>(R.id.password_tv).getText().toString() == findViewById<EditText>(
                R.id.password_again_tv
            ).getText().toString()
        ) {
            NetService.getInstance(this).changePwd(
                findViewById<EditText>(R.id.old_pwd_et).getText().toString(),
                findViewById<EditText>(R.id.password_tv).getText().toString(),
                object : Callback<BaseBean>() {
                    // The `!!` throws if the local user was cleared while the request was running.
                    override fun onSuccess(code: Int, baseBean: BaseBean, count: Int) {
                        val userInfo = UserManager.getLocalUser()!!
                        userInfo.setIs_pwd(1)
                        UserManager.saveLocalUser(userInfo)
                        ToastHelper.show(this@PwdSettingActivity, "修改成功")
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.show(this@PwdSettingActivity, msg)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }
                })
        } else {
            // A mismatch sends no request, and both fields are kept for editing.
            ToastUtils.showShort("两次密码输入不一致，请重新输入")
        }

    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * The Editable argument is ignored and both fields are re-read, so the same call serves either
     * watcher and the null call from initView.
     */
    override fun afterTextChanged(s: Editable?) {
        // Example: with 8 and 7 characters the button stays disabled; once both reach 8 it is
        // selected and clickable together.
        if (findViewById<EditText>(R.id.password_again_tv).getText().length >= 8 && findViewById<EditText>(
                R.id.password_tv
            ).getText().length >= 8
        ) {
            findViewById<TextView>(R.id.tv_save).setSelected(true)
            findViewById<TextView>(R.id.tv_save).setClickable(true)
        } else {
            findViewById<TextView>(R.id.tv_save).setSelected(false)
            findViewById<TextView>(R.id.tv_save).setClickable(false)
        }
    }
}
