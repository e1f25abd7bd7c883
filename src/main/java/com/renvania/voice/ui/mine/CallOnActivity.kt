/*
 * Hosts one CallOnFragment in content_fl and picks visitor or footprint mode from the isCallOn
 * extra, which falls back to true (visitors) when it is absent. The screen title is set to match.
 */
package com.renvania.voice.ui.mine

import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 访客（isCallOn true）或足迹（/mine/callOn）
 */
class CallOnActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_call_on

    override fun initView() {
        val isCallOn = intent.getBooleanExtra("isCallOn", true)
        setTitle(if (isCallOn) "我的访客" else "我的足迹")
        supportFragmentManager.beginTransaction().replace(R.id.content_fl, CallOnFragment.getInstance(isCallOn)).commit()
    }
}
