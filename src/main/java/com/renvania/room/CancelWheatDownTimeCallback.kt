/*
 * Once the server cancels a mic countdown, this tells the room by sending SET_MIC_COUNT_DOWN with
 * a JSON map from the mic type to 0.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback

class CancelWheatDownTimeCallback(private val micType: Int) :
    Callback<BaseBean>() {
    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        // The mic type becomes a string key, so micType 3 gives the payload {"3":0}.
        ChatRoomManager.sendMsgToUser(MsgType.SET_MIC_COUNT_DOWN,
            GsonUtils.toJson(HashMap<String, Long>().apply { this["$micType"] = 0L }),
            ChatRoomManager.getRoomId())
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    override fun isAlive(): Boolean = true
}
