package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 充值（/app/paymeng）
 */
class PaymengActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PaymengActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_paymeng

    override fun initView() {
    }
}
