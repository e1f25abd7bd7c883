/*
 * Listener for radio mic-seat clicks. onRadioOpenFans has an empty default body, so implementers
 * may leave it out.
 */
package com.renvania.room.ui.callback

import android.view.View
import com.renvania.base.bean.UserInfo

interface RadioMicClickListener {
    /**
     * 麦位的点击事件
     */
    fun onRadioMicItemClick(view: View, userInfo: UserInfo, position: Int)

    /**
     * 开通粉丝团
     */
    fun onRadioOpenFans(){}
}
