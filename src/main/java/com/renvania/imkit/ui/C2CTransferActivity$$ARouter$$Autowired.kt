/*
 * Copies the "userId", "userName" and "userFace" extras from the target's launching intent into
 * its fields, and uses an empty string for any extra that is missing.
 */
package com.renvania.imkit.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `C2CTransferActivity$$ARouter$$Autowired` : ISyringe {
    
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        (target as C2CTransferActivity).userId = target.intent.getStringExtra("userId") ?: ""
        target.userName = target.intent.getStringExtra("userName") ?: ""
        target.userFace = target.intent.getStringExtra("userFace") ?: ""
    }

}
