/*
 * Maps a noble rank id to its display name. Ids 8 through 14 each have a fixed name.
 */
package com.renvania.base.util

object NobleUtil {

    fun getNobleStr(rankId: Int): String {
        when (rankId) {
            8 -> {
                return "勇士"
            }
            9 -> {
                return "侠客"
            }
            10 -> {
                return "领主"
            }
            11 -> {
                return "勋爵"
            }
            12 -> {
                return "亲王"
            }
            13 -> {
                return "帝皇"
            }
            14 -> {
                return "超皇"
            }
        }
        // Reached by every id outside 8..14, such as 0, 7 or 15.
        return ""

    }


}
