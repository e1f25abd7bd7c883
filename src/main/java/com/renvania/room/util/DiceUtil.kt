/*
 * Holds six dice-face drawable IDs in one shared array.
 */
package com.renvania.room.util

import com.renvania.room.R

object DiceUtil {

    /**
     * Index 0 holds point 1, so a roll of 3 reads index 2. Any index outside 0..5 throws.
     */
    val diceResult = intArrayOf(
        R.drawable.room_icon_dice_point_1,
        R.drawable.room_icon_dice_point_2,
        R.drawable.room_icon_dice_point_3,
        R.drawable.room_icon_dice_point_4,
        R.drawable.room_icon_dice_point_5,
        R.drawable.room_icon_dice_point_6
    )
}
