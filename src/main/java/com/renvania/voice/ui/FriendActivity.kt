package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 我的粉丝 / 我的关注
 */
class FriendActivity : BaseActivity() {

    companion object {
        private const val IS_FANS = "isFans"

        fun start(context: Context, isFans: Boolean) {
            context.startActivity(Intent(context, FriendActivity::class.java).putExtra(IS_FANS, isFans))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_friend

    override fun initView() {
        findViewById<TextView>(R.id.main_tv).text =
            if (intent.getBooleanExtra(IS_FANS, false)) "我的粉丝" else "我的关注"
    }
}
