package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 黑名单
 */
class BlackListActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, BlackListActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_black_list

    override fun initView() {
    }
}
