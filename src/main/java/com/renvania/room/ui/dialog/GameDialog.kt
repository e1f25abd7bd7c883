/*
 * Bottom dialog that loads the "url" argument in a WebView with JavaScript enabled.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.webkit.WebView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

/**
 * 网页游戏 / 首充页，地址取自参数 "url"
 */
class GameDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_game

    override fun bindView(view: View) {
        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Falls back to an empty string when there are no arguments or no "url" key.
        webView.loadUrl(arguments?.getString("url") ?: "")
    }
}
