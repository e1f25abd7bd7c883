/*
 * Listener for mic-seat clicks and charm clicks. isLongClick defaults to false, so a call with
 * three arguments reports a plain click.
 */
package com.renvania.room.ui.callback

import android.view.View
import com.renvania.base.bean.UserInfo

interface MicClickListener {
    /**
     * 麦位的点击事件
     */
    fun onMicItemClick(view: View, userInfo: UserInfo, position: Int, isLongClick: Boolean = false)

    /**
     * 麦位的飘字
     */
    fun onMicCharmClick(position: Int)
}
