/*
 * ARouter finds this class by name. When inject is called, it copies the intent's "phoneSign"
 * string extra into the target's field. A target that is not an InputPhoneActivity fails the cast
 * with ClassCastException.
 */
package com.renvania.voice.ui.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 按类名查找此类，为 InputPhoneActivity 注入 phoneSign
 */
public class `InputPhoneActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute =
            target as InputPhoneActivity
        // getStringExtra returns null when the extra is missing, overwriting the "" default.
        substitute.phoneSign =
            substitute.intent.getStringExtra("phoneSign")
    }
}
