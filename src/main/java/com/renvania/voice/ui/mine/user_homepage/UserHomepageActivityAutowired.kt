/*
 * Copies the user_id extra from the target activity's launch intent into its userId and keeps the
 * current value when the extra is absent. The activity triggers this from initView through
 * ARouter's inject.
 */
package com.renvania.voice.ui.mine.user_homepage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserHomepageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)

        val substitute = target as UserHomepageActivity
        substitute.userId = substitute.intent.getStringExtra("user_id") ?: substitute.userId
    }
}
