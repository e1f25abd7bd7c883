/*
 * Formats timestamps as day strings in the device's default time zone, and checks day and hour
 * windows.
 */
package com.renvania.base.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {

    fun ms2DateOnlyDay(ms: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(ms))

    /**
     * Compares calendar days through their yyyy-MM-dd strings, not a 24-hour span. For example,
     * 23:59 and 00:01 the next day are different days.
     */
    fun isToday(date: Date): Boolean = ms2DateOnlyDay(date.time) == ms2DateOnlyDay(System.currentTimeMillis())

    /** 青少年模式限制时段：22点至次日6点 */
    fun isYoungLimitTime(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Hours 22–23 and 0–5 are restricted; 6:00 is already outside the window.
        return hour >= 22 || hour < 6
    }
}
