package com.renvania.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化
 */
object TimeUtil {

    /** 毫秒时间 -> yyyy-MM-dd */
    fun getTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    /** 秒级时间戳 -> MM-dd HH:mm */
    @JvmStatic
    fun formatDate(seconds: Long): String = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))

    /** 时长毫秒 -> mm:ss */
    fun formatTime(millis: Long): String = String.format(Locale.CHINA, "%02d:%02d", millis / 60000, millis / 1000 % 60)
}
