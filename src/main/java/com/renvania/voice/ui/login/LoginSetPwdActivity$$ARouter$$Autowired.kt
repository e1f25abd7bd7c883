/*
 * Fills LoginSetPwdActivity's phone and userId from the intent extras of the same names whenever
 * ARouter injects it, and uses an empty string when an extra is missing.
 */
package com.renvania.voice.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginSetPwdActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if this is used to inject any other object.
    val substitute: LoginSetPwdActivity = target as LoginSetPwdActivity
    substitute.phone = substitute.intent.getStringExtra("phone") ?: ""
    substitute.userId = substitute.intent.getStringExtra("userId") ?: ""
  }
}
