/*
 * Fills FamilyCenterActivity's familyId from its launching intent: inject fetches the router's
 * SerializationService, casts the target to that activity and reads the string extra stored under
 * FAMILY_ID_KEY.
 */
package com.renvania.voice.ui.family

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `FamilyCenterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FamilyCenterActivity?
        substitute!!.familyId = substitute.intent.getStringExtra(FamilyCenterActivity.Companion.FAMILY_ID_KEY)
    }
}
