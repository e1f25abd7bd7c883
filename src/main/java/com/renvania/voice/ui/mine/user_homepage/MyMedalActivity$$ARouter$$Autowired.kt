/*
 * Sets MyMedalActivity's userId from the launching intent's "userId" string extra when ARouter
 * injects that activity. The cast means any other object passed to inject throws.
 */
package com.renvania.voice.ui.mine.user_homepage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyMedalActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MyMedalActivity
        substitute.userId = substitute.intent.getStringExtra("userId")
    }
}
