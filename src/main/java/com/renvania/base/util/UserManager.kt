package com.renvania.base.util

import android.content.Context
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.core.ActivityHolder

/**
 * 登录会话：token、uid、IM签名与本地用户，保存在SharedPreferences中，重启后仍在
 */
object UserManager {

    class ImConfig(val prefix: String)

    private val gson = Gson()
    private val sp by lazy { ActivityHolder.context.getSharedPreferences("user", Context.MODE_PRIVATE) }

    var token: String
        get() = sp.getString("token", "")!!
        set(value) = sp.edit().putString("token", value).apply()

    var uid: Int
        get() = sp.getInt("uid", 0)
        set(value) = sp.edit().putInt("uid", value).apply()

    var sign: String
        get() = sp.getString("sign", "")!!
        set(value) = sp.edit().putString("sign", value).apply()

    var imConfig: ImConfig? = null

    /** 青少年模式：1 开启 */
    var teenMode: Int
        get() = sp.getInt("teenMode", 0)
        set(value) = sp.edit().putInt("teenMode", value).apply()

    fun getLocalUser(): LocalUserBean? =
        sp.getString("localUser", null)?.let { gson.fromJson(it, LocalUserBean::class.java) }

    fun saveLocalUser(bean: LocalUserBean?) {
        sp.edit().putString("localUser", bean?.let { gson.toJson(it) }).apply()
    }

    fun clearToken() {
        sp.edit().remove("token").apply()
    }

    fun clearUid() {
        sp.edit().remove("uid").remove("sign").apply()
    }

    fun clearUserBean() {
        sp.edit().remove("localUser").apply()
    }

    fun clearImConfig() {
        imConfig = null
    }
}
