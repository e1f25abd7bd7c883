/*
 * Shows the user agreement in a WebView, loading the address formed by appending
 * /promote/agreement to the web_main value from the app config.
 */
package com.renvania.voice.ui.mine.about

import android.webkit.WebView
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.UserManager
import com.renvania.voice.R

/**
 * 用户协议：网页服务器上的 /promote/agreement
 */
class AgreementActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        setTitle("用户协议")
        findViewById<WebView>(R.id.web_view).loadUrl("${UserManager.AppConfigHolder.getAppConfig().web_main}/promote/agreement")
    }
}
