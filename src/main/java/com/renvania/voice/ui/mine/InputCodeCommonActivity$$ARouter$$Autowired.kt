/*
 * Fills InputCodeCommonActivity's phone, phoneSign and inputCodeType from the extras of its
 * launching intent. When an extra is absent, the field keeps its current value.
 */
package com.renvania.voice.ui.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InputCodeCommonActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        // The cast throws if the target is of any other type.
        var substitute = target as InputCodeCommonActivity
        substitute.phone =  substitute.intent.getStringExtra("phone") ?: substitute.phone
        substitute.phoneSign =  substitute.intent.getStringExtra("phoneSign") ?: substitute.phoneSign
        // The field's present value serves as the default, so a missing extra leaves
        // INPUT_CODE_TYPE_CHANGE_PHONE in place.
        substitute.inputCodeType =  substitute.intent.getIntExtra("inputCodeType", substitute.inputCodeType)

    }
}
