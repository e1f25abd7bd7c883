/*
 * Each value is set field by field: the field's current value serves as the fallback, so an absent
 * string or int extra leaves it unchanged.
 */
package com.renvania.voice.ui.login

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills InputCodeActivity's @Autowired fields from the route's extras (phone, userId, inputCodeType).
 */
class `InputCodeActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        // Any target other than an InputCodeActivity makes this cast throw ClassCastException.
        val targetObj = target as InputCodeActivity
        targetObj.phone = targetObj.intent.getStringExtra("phone") ?: targetObj.phone
        targetObj.userId = targetObj.intent.getStringExtra("userId") ?: targetObj.userId
        targetObj.inputCodeType = targetObj.intent.getIntExtra("inputCodeType", targetObj.inputCodeType)
    }
}
