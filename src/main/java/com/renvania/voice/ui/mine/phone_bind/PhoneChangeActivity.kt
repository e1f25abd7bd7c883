/*
 * Shows the mobile number already bound to the local user and, when the button is tapped, asks the
 * server to send a verification code to it. On success the callback opens the shared
 * "/mine/inputCodeCommon" screen with type 1 and the same number, then closes this one. On error
 * the server message is toasted and the user stays here to retry. The callback's isAlive reports
 * the activity's isLive flag.
 */
package com.renvania.voice.ui.mine.phone_bind

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.voice.R

class PhoneChangeActivity : BaseActivity() {
    private var phoneSign = ""
    override fun getLayoutId(): Int {
        return R.layout.user_activity_phone_bind
    }


    override fun initView()
    {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // The `!!` throws if no local user is stored, so this screen needs a logged-in user before
        // it opens.
        findViewById<TextView>(R.id.phone_tv).setText("您当前已经绑定手机：${UserManager.getLocalUser()!!.getMobile()}")
        setTitle("换绑手机号")
        findViewById<TextView>(R.id.login_tv).setOnClickListener { sendCode() }
    }
    private fun sendCode() {
        // The code goes to the number already bound, read again from the local user when it is sent.
        NetService.getInstance(this).sendCode(
            2,
            UserManager.getLocalUser()!!.mobile,
            object : Callback<BaseBean>() {
                override fun onSuccess(i: Int, bean: BaseBean, i1: Int)
                {
                    ToastUtils.showShort("验证码发送成功")
                    //跳转验证码页面
                    ARouter.getInstance().build("/mine/inputCodeCommon")
                        .withInt("inputCodeType", 1)
                        .withString("phone", UserManager.getLocalUser()!!.getMobile())
                        .navigation()
                    // Finishing only after navigation removes this screen from the back stack once
                    // the code page opens, and never on failure.
                    finish()
                }

                override fun onError(msg: String, t: Throwable, i1: Int)
                {
                    ToastUtils.showShort(msg)

                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }

}
