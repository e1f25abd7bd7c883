/*
 * Each extra falls back to the field's current value, so a route that omits one leaves
 * MainActivity's default untouched; skipType is read as an int and the others as strings.
 */
package com.renvania.voice.ui.main

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills MainActivity's @Autowired fields from the route's extras (roomid, roomIcon, skipType, webtitle, weburl, page).
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        // Any target other than a MainActivity makes this cast throw ClassCastException.
        val targetObj = target as MainActivity
        val intent = targetObj.intent
        targetObj.roomid = intent.getStringExtra("roomid") ?: targetObj.roomid
        targetObj.roomIcon = intent.getStringExtra("roomIcon") ?: targetObj.roomIcon
        targetObj.skipType = intent.getIntExtra("skipType", targetObj.skipType)
        targetObj.webtitle = intent.getStringExtra("webtitle") ?: targetObj.webtitle
        targetObj.weburl = intent.getStringExtra("weburl") ?: targetObj.weburl
        // The extra key is page, but the field it fills is mPage.
        targetObj.mPage = intent.getStringExtra("page") ?: targetObj.mPage
    }
}
