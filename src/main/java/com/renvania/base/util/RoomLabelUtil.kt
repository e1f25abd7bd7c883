/*
 * Turns a room label number into its display text. Numbers 1 through 6 share one text, 7 through
 * 17 each have their own, and anything else, such as 0 or 18, gets a fallback text.
 */
package com.renvania.base.util

object RoomLabelUtil {

    fun getRoomLabelStr(label: Int): String {
            // For example, 3 and 6 both return the same text as 1.
            return if (label in 1..6) {
                "个人"
            } else if (label == 7) {
                "交友"
            } else if (label == 8) {
                "男生"
            } else if (label == 9) {
                "女生"
            } else if (label == 10) {
                "陪玩"
            } else if (label == 11) {
                "官方"
            } else if (label == 12) {
                "电台"
            } else if (label == 13) {
                "点唱"
            } else if (label == 14) {
                "娱乐"
            } else if (label == 15) {
                "虚拟陪伴"
            } else if (label == 16) {
                "pia戏"
            } else if (label == 17) {
                "相亲"
            } else {
                "其他"
            }

    }

}
