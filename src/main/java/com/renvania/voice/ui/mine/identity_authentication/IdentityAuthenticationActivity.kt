package com.renvania.voice.ui.mine.identity_authentication

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 人工实名认证（/app/thirdAuthentication）
 */
class IdentityAuthenticationActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, IdentityAuthenticationActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_identity_authentication

    override fun initView() {
    }
}
