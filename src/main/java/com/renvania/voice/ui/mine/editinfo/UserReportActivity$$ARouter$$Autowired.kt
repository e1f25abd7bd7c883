package com.renvania.voice.ui.mine.editinfo

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills UserReportActivity's fields from intent extras with the same key names; a missing extra
 * keeps the field's default.
 */
class `UserReportActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val activity = target as UserReportActivity
        activity.targetId = activity.intent.getStringExtra("targetId") ?: activity.targetId
        activity.reportObject = activity.intent.getIntExtra("reportObject", activity.reportObject)
    }
}
