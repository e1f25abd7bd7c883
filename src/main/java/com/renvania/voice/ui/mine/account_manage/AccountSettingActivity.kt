/*
 * Account settings screen that sends each of four text rows to an ARouter route. Three of the
 * handlers pick their destination from the locally stored user, and they read it at click time, so
 * a change to the stored user takes effect on the next tap. The account-manage row opens its route
 * without reading the user.
 */
package com.renvania.voice.ui.mine.account_manage

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.UserManager
import com.renvania.voice.R

class AccountSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_account_setting

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.authentication_tv).setOnClickListener { navigateByIdentifyStatus(it) }
        findViewById<TextView>(R.id.phone_bind_tv).setOnClickListener { navigateToPhoneBind(it) }
        findViewById<TextView>(R.id.pwd_setting_tv).setOnClickListener { navigateToPwdSetting(it) }
        findViewById<TextView>(R.id.logout_account_tv).setOnClickListener { navigateToAccountManage(it) }
    }

    private fun navigateByIdentifyStatus(it: View) {
        // The !! throws a NullPointerException when no local user is stored, so this screen
        // expects a logged-in user.
        val userBean = UserManager.getLocalUser()!!
        // 0: not verified yet, 1: under review, 2: verified
        when (userBean.identify_status) {
            0 -> ARouter.getInstance().build("/app/identityAuthentication").navigation()
            1 -> ARouter.getInstance().build("/app/examine").navigation()
            2 -> ARouter.getInstance().build("/mine/authenticationDetail").navigation()
        }
    }

    private fun navigateToPhoneBind(view: View) {
        val userBean = UserManager.getLocalUser()!!
        // TextUtils.isEmpty treats null and "" alike, so either value sends the user to binding
        // instead of changing a number.
        if (TextUtils.isEmpty(userBean.mobile)) {
            ARouter.getInstance().build("/mine/phoneBind").navigation()
        } else {
            ARouter.getInstance().build("/mine/phoneChange").navigation()
        }
    }

    private fun navigateToPwdSetting(view: View) {
        val userBean = UserManager.getLocalUser()!!
        // A password can only be set once a phone is bound, so a user without a mobile is routed
        // to phone binding first.
        if (TextUtils.isEmpty(userBean.mobile)) {
            ARouter.getInstance().build("/mine/phoneBind").navigation()
        } else {
            ARouter.getInstance().build("/app/pwdSetting").navigation()
        }
    }

    private fun navigateToAccountManage(view: View) {
        ARouter.getInstance().build("/mine/accountManage").navigation()
    }
}
