/*
 * Keeps the noReadCount extra from the last broadcast received, or 0 when that extra is missing.
 */
package com.renvania.voice.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 客服未读消息广播
 */
class CustomerReceiver : BroadcastReceiver() {

    var unreadCount = 0

    override fun onReceive(context: Context, intent: Intent) {
        unreadCount = intent.getIntExtra("noReadCount", 0)
    }
}
