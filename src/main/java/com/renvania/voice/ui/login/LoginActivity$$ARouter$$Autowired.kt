/*
 * Injects route extras into LoginActivity for ARouter: inject looks up the SerializationService,
 * casts the target to LoginActivity and copies the int extra "way" into loginWay, keeping its
 * current value when the extra is absent.
 */
package com.renvania.voice.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val targetObj = target as LoginActivity
        targetObj.loginWay = targetObj.intent.getIntExtra("way", targetObj.loginWay)
    }
}
