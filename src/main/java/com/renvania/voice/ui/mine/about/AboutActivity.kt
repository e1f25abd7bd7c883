/*
 * Shows the app name and version plus two optional QQ rows, whose numbers arrive as intent extras
 * built by newIntent. A row is hidden when its number is null or empty.
 */
package com.renvania.voice.ui.mine.about

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 关于我们：版本号，客服与家族入驻QQ（没有则不显示）
 */
class AboutActivity : BaseActivity() {

    companion object {
        /**
         * These keys must match the getStringExtra keys in initView, and either number may be
         * null.
         */
        fun newIntent(context: Context, customServiceQq: String?, familyEntryQq: String?): Intent =
            Intent(context, AboutActivity::class.java)
                .putExtra("customServiceQq", customServiceQq)
                .putExtra("familyEntryQq", familyEntryQq)
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView() {
        // Name and versionName are read from the installed package through AppUtils and joined as
        // name, a space, then v and the version.
        findViewById<TextView>(R.id.version_tv).text = "${AppUtils.getAppName()} v${AppUtils.getAppVersionName()}"
        showQq(R.id.service_qq_ll, R.id.service_qq_tv, intent.getStringExtra("customServiceQq"))
        showQq(R.id.family_qq_ll, R.id.family_qq_tv, intent.getStringExtra("familyEntryQq"))
    }

    private fun showQq(rowId: Int, textId: Int, qq: String?) {
        // GONE also frees the row's space; the text is still set, and a null number just leaves
        // the hidden TextView empty.
        findViewById<View>(rowId).visibility = if (qq.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(textId).text = qq
    }
}
