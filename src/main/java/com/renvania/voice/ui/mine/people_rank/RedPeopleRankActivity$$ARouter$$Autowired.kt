/*
 * Reads the launching intent's "type" extra into RedPeopleRankActivity.type when ARouter injects
 * the activity, and keeps the field's current value when the extra is absent.
 */
package com.renvania.voice.ui.mine.people_rank

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedPeopleRankActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject gets anything other than this activity.
        val target = `object` as RedPeopleRankActivity
        target.type = target.intent.getIntExtra("type", target.type)
    }
}
