package com.renvania.voice.ui.noble

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 贵族中心（/app/nobleCenter），打开时定位到的爵位为 level
 */
class NobleCenterActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, level: Int) {
            context.startActivity(Intent(context, NobleCenterActivity::class.java).putExtra("level", level))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_noble_center

    override fun initView() {
    }
}
