/*
 * Fills RoomSettingActivity's autowired fields from its launch Intent. type keeps its current
 * value when the extra is absent, while mChatId takes whatever getStringExtra returns, possibly
 * null.
 */
package com.renvania.voice.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `RoomSettingActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RoomSettingActivity?
    substitute!!.type = substitute!!.getIntent().getIntExtra("type", substitute!!.type)
    substitute!!.mChatId = substitute!!.getIntent().getStringExtra("mChatId")
  }
}
