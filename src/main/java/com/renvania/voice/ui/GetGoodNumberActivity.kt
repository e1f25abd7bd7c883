/*
 * Opens a web view on the number page under the app config's web_main base and passes the roomId
 * extra as room_id; a missing extra gives an empty room_id.
 */
package com.renvania.voice.ui

import android.webkit.WebView
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.UserManager
import com.renvania.voice.R

/**
 * 房间靓号：靓号专区网页，带上路由参数 roomId 所指的房间
 */
class GetGoodNumberActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        setTitle("靓号专区")
        val roomId = intent.getStringExtra("roomId") ?: ""
        findViewById<WebView>(R.id.web_view).loadUrl("${UserManager.AppConfigHolder.getAppConfig().web_main}/apph5/number?room_id=$roomId")
    }
}
