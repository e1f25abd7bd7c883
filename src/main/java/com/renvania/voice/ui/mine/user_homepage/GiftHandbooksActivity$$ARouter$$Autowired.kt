package com.renvania.voice.ui.mine.user_homepage

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the userId extra; a missing extra keeps the field's value.
 */
class `GiftHandbooksActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as GiftHandbooksActivity
        substitute.userId = substitute.intent.getStringExtra("userId") ?: substitute.userId
    }
}
