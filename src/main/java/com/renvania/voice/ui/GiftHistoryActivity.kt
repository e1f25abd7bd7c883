package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 礼物记录
 */
class GiftHistoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GiftHistoryActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gift_history

    override fun initView() {
    }
}
