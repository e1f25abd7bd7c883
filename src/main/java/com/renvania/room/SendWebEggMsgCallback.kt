/*
 * Used for egg-smashing messages from the web side. Success is ignored, and a failure shows a
 * toast chosen by the error code.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.core.msg.MsgManager

/**
 * Web端砸蛋消息发送回调
 * 
 * 发送失败时显示错误提示
 */
internal class SendWebEggMsgCallback : MsgManager.MsgCallBack {
    override fun onSendFail(code: Int, s: String) {
        // Matches the three-code check in the other send callbacks, so the same codes give the
        // same user-facing text.
        if (code == 10016 || code == 20006 || code == 80001) {
            ToastUtils.showShort("发送失败，文本中可能包含敏感词汇")
        } else {
            ToastUtils.showShort("网络太差啦 换个网络试试")
        }
    }

    override fun onSendSuc() {}
}
