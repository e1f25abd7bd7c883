/*
 * Maps a latency value to a level of the network signal icon and shows the raw number next to it.
 */
package com.renvania.room.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.renvania.room.R

// 根据延迟显示网络信号等级
internal fun BDChatRoomFragment.updateDelay(delay: Int) {
    // For example, 150 gives level 2. Negative values, or any value above 300, give level 0.
    when {
        delay in 0..100 -> view!!.findViewById<ImageView>(R.id.network_status_iv)
            .setImageLevel(3)
        delay in 101..200 -> view!!.findViewById<ImageView>(R.id.network_status_iv)
            .setImageLevel(2)
        delay in 201..300 -> view!!.findViewById<ImageView>(R.id.network_status_iv)
            .setImageLevel(1)
        else -> view!!.findViewById<ImageView>(R.id.network_status_iv)
            .setImageLevel(0)
    }
    view!!.findViewById<TextView>(R.id.network_status_tv).text = "$delay"
}
