/*
 * Posts the login log at most once per day, and only while a token exists, by comparing today's
 * day string with the last one saved.
 */
package com.renvania.base.util

import android.content.Context
import android.text.TextUtils
import com.renvania.base.net.NetService

object StatisticHelper {

    fun postLoginLog(context: Context) {
        val date: String = DateUtil.ms2DateOnlyDay(System.currentTimeMillis())
        val launchDate: String = PrefsHelper.instance.getString("config_last_launcher", "")
        if (!TextUtils.isEmpty(UserManager.AppConfigHolder.getToken()) && date != launchDate) {
            val applicationContext = context.getApplicationContext()
            NetService.getInstance(applicationContext).postLoginLog()
            // Written only when a post is made, so a tokenless day is retried on later calls.
            PrefsHelper.instance.put("config_last_launcher", date)
        }
    }
}
