/*
 * Holds one delay reading and applies it when invokeSuspend is called: first the icon level, then
 * the text in the fragment's view.
 */
package com.renvania.room.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.renvania.room.R

/**
 * 根据网络延迟刷新信号图标等级与延迟文字
 */

class UpdateDelayCoroutine(private val delay: Int, private val statusImage: ImageView, private val fragment: ChatRoomFragment) {



    fun invokeSuspend() {
        // A lower delay gives a higher level, so 150 gives 2; negative values and anything over
        // 300 fall to 0.
        when (delay) {
            in 0..100 -> statusImage.setImageLevel(3)
            in 101..200 -> statusImage.setImageLevel(2)
            in 201..300 -> statusImage.setImageLevel(1)
            else -> statusImage.setImageLevel(0)
        }
        // With no fragment view, only the icon changes.
        val networkStatusText = fragment.view?.findViewById<TextView>(R.id.network_status_tv)
        if (networkStatusText != null) {
            networkStatusText.text = "${delay}ms "
        }
    }
}
