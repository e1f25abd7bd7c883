/*
 * Reads the app's distribution channel from the UMENG_CHANNEL meta-data entry in its own manifest.
 */
package com.renvania.base.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道号：清单中 UMENG_CHANNEL 的值
 */
object ChannelUtil {

    fun getAppChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest has no meta-data, and getString gives null for a
        // missing key; both cases return "official".
        return info.metaData?.getString("UMENG_CHANNEL") ?: "official"
    }
}
