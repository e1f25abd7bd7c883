/*
 * ARouter calls inject with the activity instance, which must be an EditUserNickActivity or the
 * cast throws.
 */
package com.renvania.voice.ui.mine.editinfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the "name" intent extra into EditUserNickActivity's autowired field
class `EditUserNickActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditUserNickActivity

        substitute.apply {
            // A missing extra yields null, which replaces the field's empty-string default.
            name = intent.getStringExtra("name")
        }
    }
}
