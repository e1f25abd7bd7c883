package com.renvania.room.ui.activity

import com.alibaba.android.arouter.facade.template.ISyringe
import com.renvania.base.bean.UserInfo

/**
 * Copies the "targetUser" extra into targetUser. When the extra is missing, the current value is kept.
 */
class `RoomKickSettingActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as RoomKickSettingActivity
        substitute.targetUser = substitute.intent.getParcelableExtra<UserInfo>("targetUser") ?: substitute.targetUser
    }
}
