/*
 * Static review-pending screen: initView is empty, so everything shown comes from
 * activity_examine, and newIntent adds no extras.
 */
package com.renvania.voice.ui.mine.identity_authentication

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 实名认证审核中（/app/examine）
 */
class ExamineActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ExamineActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_examine

    override fun initView() {
    }
}
