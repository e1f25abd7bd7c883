/*
 * Reuses the request list with applyType 2, so both loading and agree or reject actions apply to
 * quit requests.
 */
package com.renvania.voice.ui.family

/**
 * 申请退出家族的人
 */
class FamilyOutListActivity : FamilyApplyListActivity() {

    override val applyType = 2
}
