package com.renvania.voice.ui.mine.user_homepage

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the userName, userFace and userId extras; a missing extra keeps the field's value.
 */
class `AllGiftActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as AllGiftActivity
        substitute.userName = substitute.intent.getStringExtra("userName") ?: substitute.userName
        substitute.userFace = substitute.intent.getStringExtra("userFace") ?: substitute.userFace
        substitute.userId = substitute.intent.getStringExtra("userId") ?: substitute.userId
    }
}
