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
}
