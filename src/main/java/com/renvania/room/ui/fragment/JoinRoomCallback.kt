/*
 * Reacts to joining a room: success does nothing, and failure shows the given message as a toast.
 */
package com.renvania.room.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.core.JoinChatCallBack

// 从用户卡片加入新房间的回调
class JoinRoomCallback : JoinChatCallBack {
    override fun onSuc() {
    }

    override fun onFail(msg: String) {
        ToastUtils.showShort(msg)
    }
}
