package com.renvania.base.bean

/**
 * 表情页所在的组与组内页码
 */
data class EmojiIndex(val groupIndex: Int, val itemIndex: Int)
