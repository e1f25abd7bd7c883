/*
 * Runs a third-party OAuth login through the Umeng share SDK. It forces re-authorization, requests
 * the platform's user info, and maps the outcome onto the LoginCallback success, failure or cancel
 * methods. Gender text is converted to a numeric code before being passed on as a string.
 */
package com.renvania.base.share.login

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renvania.base.share.callback.LoginCallback

object ThirdLogin {

    fun oauthLogin(acyivity: Activity, platform: SHARE_MEDIA, callback: LoginCallback) {
        // The config is applied before getPlatformInfo so that the forced re-authorization takes
        // effect for this request.
        UMShareConfig().also {
            //获取用户资料时强制重新授权
            it.isNeedAuthOnGetUserInfo(true)
        }.run { UMShareAPI.get(acyivity).setShareConfig(this) }
        UMShareAPI.get(acyivity).getPlatformInfo(acyivity, platform, object : UMAuthListener {
            override fun onComplete(pro: SHARE_MEDIA, p0: Int, p1: MutableMap<String, String>) {
                val openId = p1.get("openid")
                val unionid = p1.get("unionid")
                val name = p1.get("name")
                val iconUrl = p1.get("iconurl")
                // A missing gender becomes an empty string, which maps to 1, the same as 男.
                val sex = (p1.get("gender") ?: "").stringGenter2Int()
                // Success is reported only when openid, unionid, name and iconurl are all present;
                // otherwise onFail is called.
                if (openId != null && name != null && iconUrl != null && unionid != null) {
                    callback.onSuccess(openId, unionid, sex.toString(), name, iconUrl)
                } else {
                    callback.onFail("incomplete user info")
                }
            }

            override fun onCancel(pro: SHARE_MEDIA?, p1: Int) {
                callback.onCancel()
            }

            override fun onError(pro: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                // If p2 is null, the message passed on is the text "null".
                callback.onFail(p2.toString())
            }

            override fun onStart(pro: SHARE_MEDIA?) {

            }
        })
    }


    fun Int.intGenter2String(): String {
        return if (this == 1) {
            "男"
        } else {
            "女"
        }

    }

    /**
     * Any text other than 男 or 女 yields 1; for example "unknown" becomes 1.
     */
    fun String.stringGenter2Int(): Int {
        return if (this == "男") {
            1
        } else if (this == "女") {
            2
        } else {
            1
        }

    }


}
