/*
 * Shortens text to a character limit, and shows numbers of ten thousand or more in units of ten
 * thousand.
 */
package com.renvania.base.util

/**
 * 文本格式化
 */
object NumberFormatter {

    /** 超过 max 个字符时截断并加省略号 */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        if (text == null) return ""
        return if (text.length > max) text.substring(0, max) + "..." else text
    }

    /** 一万及以上显示为几点几万，如 12345 -> 1.2w */
    @JvmStatic
    fun format(value: Any): String {
        val number = value.toString().toDoubleOrNull() ?: return value.toString()
        // Example: 12345 becomes 1.2345, printed as 1.2w; 9999 and values that aren't numbers come
        // back unchanged.
        return if (number >= 10000) String.format("%.1fw", number / 10000) else value.toString()
    }
}
