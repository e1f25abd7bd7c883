/*
 * Callback reporting a mic-seat click with the clicked view, user and position.
 */
package com.renvania.room.ui.callback

import android.view.View
import com.renvania.base.bean.UserInfo

interface CommonMicClickListener {
    /**
     * 麦位的点击事件
     */
    fun onCommonMicItemClick(view: View, userInfo: UserInfo, position: Int)
}
