/*
 * Fetches the user's identity record when the screen opens and shows the name and ID number
 * exactly as the server returns them, with no masking done here. On error the fields keep their
 * layout defaults and a toast shows the message.
 */
package com.renvania.voice.ui.mine.identity_authentication

import android.widget.TextView
import com.renvania.base.bean.IdentityBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 已实名认证：打码的姓名与身份证号
 */
class AuthenticationDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_authentication_detail

    override fun initView() {
        NetService.getInstance(this).identityInfo(object : Callback<IdentityBean>() {
            override fun onSuccess(nextPage: Int, bean: IdentityBean, code: Int) {
                findViewById<TextView>(R.id.name_tv).text = bean.real_name
                findViewById<TextView>(R.id.id_card_tv).text = bean.id_card
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(this@AuthenticationDetailActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
