/*
 * Holds nine point drawable IDs, point 0 through point 8, in one shared array.
 */
package com.renvania.room.util

import com.renvania.room.R

object MxjUtil {

    /**
     * Each index equals its point value, so point 4 reads index 4 directly. Any index outside 0..8
     * throws ArrayIndexOutOfBoundsException.
     */
    val mxjResult = intArrayOf(
        R.drawable.room_icon_mxj_point_0,
        R.drawable.room_icon_mxj_point_1,
        R.drawable.room_icon_mxj_point_2,
        R.drawable.room_icon_mxj_point_3,
        R.drawable.room_icon_mxj_point_4,
        R.drawable.room_icon_mxj_point_5,
        R.drawable.room_icon_mxj_point_6,
        R.drawable.room_icon_mxj_point_7,
        R.drawable.room_icon_mxj_point_8
    )
}
