/*
 * Shows a web page on a titled screen. start passes the address and title as extras, and initView
 * reads them back, using empty strings when they are absent.
 */
package com.renvania.base.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.renvania.base.R
import com.renvania.base.core.BaseActivity

/**
 * 网页：标题与地址由 title、url 传入
 */
class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun initView() {
        setTitle(intent.getStringExtra("title") ?: "")
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }
}
