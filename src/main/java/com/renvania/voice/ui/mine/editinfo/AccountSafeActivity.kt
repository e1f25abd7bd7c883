/*
 * Builds the account security screen around whether the locally stored user has a mobile number.
 * initView labels the phone row and hides the password row when that number is empty. It then
 * wires both rows to click handlers, and the phone handler routes the user based on the stored
 * number.
 */
package com.renvania.voice.ui.mine.editinfo

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.dialog.BindPhoneDialog

class AccountSafeActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initView() {
        // The !! throws if no local user is stored, so this screen cannot start without one.
        val localUser =  UserManager.getLocalUser()!!
        if (TextUtils.isEmpty(localUser.mobile)){
            findViewById<TextView>(R.id.phone_bind_tv).text = "手机绑定"
        }else{
            findViewById<TextView>(R.id.phone_bind_tv).text = "手机换绑"
        }
        findViewById<TextView>(R.id.phone_bind_tv).setOnClickListener(this::onPhoneBindClick)
        val localUser2 = UserManager.getLocalUser()!!
        if (TextUtils.isEmpty(localUser2.mobile)){
            // An empty or null mobile hides the password row; a non-empty one shows it.
            findViewById<TextView>(R.id.pwd_setting_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.pwd_setting_tv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.pwd_setting_tv).setOnClickListener(this::onPwdSettingClick)


    }

    private fun onPhoneBindClick(v: View){
        // The handler reads the user again at click time, so the current mobile decides. Empty
        // opens BindPhoneDialog; otherwise it routes to the phone-change path.
        val localUser = UserManager.getLocalUser()!!
        if (TextUtils.isEmpty(localUser.mobile)){
            BindPhoneDialog().show(supportFragmentManager)
        }else{
            ARouter.getInstance().build("/mine/phoneChange").navigation()
        }
    }

    private fun onPwdSettingClick(v: View){
        ARouter.getInstance().build("/app/pwdSetting").navigation()
    }

}
