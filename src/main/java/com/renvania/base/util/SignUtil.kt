/*
 * Fills a caller's map with common request fields, logs it and returns Encryptor's output for it.
 * signInner sorts entries by key, joins them as key=value pairs with & and appends appSecret
 * before taking the MD5.
 */
package com.renvania.base.util

import androidx.collection.ArrayMap
import com.blankj.utilcode.util.LogUtils
import com.renvania.base.core.ActivityHolder
import java.net.URLEncoder

object SignUtil {

    val appSecret = "YOUR_APP_SECRET"

    /**
     * Mutates keyMap in place, so existing entries with these keys are overwritten and the caller
     * keeps the added fields.
     */
    fun sign(keyMap: ArrayMap<String, String>): Map<String, String> {
        val osStr = "0"
        val token: String = UserManager.AppConfigHolder.getToken()
        val deviceId: String = DeviceManager.instance.getDeviceId()
        val activity = ActivityHolder.topActivity
        val channel: String = ChannelUtil.getAppChannel(activity)

        val versionCode = AppUtils.versionCode
        keyMap.put("os", osStr)
        keyMap.put("token", token)
        keyMap.put("device_id", deviceId)
        keyMap.put("channel", channel)
        keyMap.put("version_code", "v$versionCode")
        // Whole seconds, e.g. 12345 ms becomes "12".
        keyMap.put("timestamp", (System.currentTimeMillis() / 1000).toString())
        LogUtils.d(keyMap)
        val encryptMap = Encryptor.encrypt(keyMap)
        return encryptMap
    }

    private fun createNonceStr(): String {
        var timeMillis: Long = System.currentTimeMillis()
        return Md5Util.MD5(
            timeMillis.toString() + "" + DeviceManager.instance.getDeviceId() + (Math.random() * 1000)
        )
    }

    private fun signInner(map: Map<String, String>): String {
        // Sorting makes the digest independent of insertion order, e.g. {b=2, a=1} yields
        // "a=1&b=2".
        val params: Map<String, String> = map.toSortedMap()

        var signStr = ""
        for (Key: String in params.keys) {
            if (signStr != "") {
                signStr += "&"
            }
            signStr += Key + "=" + URLEncoder.encode(params[Key].toString().trim { it <= ' ' })
        }
        val s: String = signStr + this.appSecret
        return Md5Util.MD5(s)
    }

}
