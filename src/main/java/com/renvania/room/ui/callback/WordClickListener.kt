/*
 * Listener for taps and long presses on a user item. onWordItemClick has an empty default body, so
 * only the two user callbacks must be implemented.
 */
package com.renvania.room.ui.callback

import android.view.View
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo

interface WordClickListener {
    /**
     * 点击item事件
     */
    fun onUserItemClick(view: View, userInfo: UserInfo)

    /**
     * 点击item事件
     */
    fun onUserItemLongClick(userInfo: UserInfo)

    /**
     * 点击item事件:点击飘屏时使用
     */
    fun onWordItemClick(type: MsgType,roomId: String) {}
}
