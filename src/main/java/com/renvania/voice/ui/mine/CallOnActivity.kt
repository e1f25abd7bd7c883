package com.renvania.voice.ui.mine

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 访客（isCallOn true）或足迹（/mine/callOn）
 */
class CallOnActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "isCallOn")
    var isCallOn = true

    override fun getLayoutId(): Int = R.layout.activity_call_on

    override fun initView() {
        isCallOn = intent.getBooleanExtra("isCallOn", true)
        setTitle(if (isCallOn) "我的访客" else "我的足迹")
        supportFragmentManager.beginTransaction().replace(R.id.content_fl, CallOnFragment.getInstance(isCallOn)).commit()
    }
}
