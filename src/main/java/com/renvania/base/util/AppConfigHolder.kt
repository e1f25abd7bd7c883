package com.renvania.base.util

import android.content.Context
import com.renvania.base.R
import com.renvania.base.core.ActivityHolder

/**
 * 应用设置，保存在SharedPreferences中
 */
object AppConfigHolder {

    private val sp by lazy { ActivityHolder.context.getSharedPreferences("app_config", Context.MODE_PRIVATE) }

    /** 上传文件名的前缀：当前用户的目录 */
    fun getUploadDir(): String = "${UserManager.uid}/"

    /** 是否播放礼物动画，默认播放 */
    var isGiftAnimEnabled: Boolean
        get() = sp.getBoolean("giftAnim", true)
        set(value) = sp.edit().putBoolean("giftAnim", value).apply()

    /** 许愿时跳过动画 */
    fun isSkipSmashAnim(): Boolean = sp.getBoolean("skipSmashAnim", false)

    fun setSkipSmashAnim(skip: Boolean) = sp.edit().putBoolean("skipSmashAnim", skip).apply()

    /** 许愿池规则 */
    fun getWishPoolRule(): String = ActivityHolder.context.getString(R.string.wish_pool_rule)
}
