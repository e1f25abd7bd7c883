/*
 * Handles cross-room PK messages and the answer to an invite. onPlayerKilling parses the message
 * content as a PK detail. An invite addressed to the current user opens a dialog whose buttons
 * call answerPk, and a PK in progress is shown, with the room host also starting the audio relay.
 * Accepting shows the returned detail locally and broadcasts it to the room.
 */
package com.renvania.room.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.PKDetailBean
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.PKDetailSendCallback
import com.renvania.room.R
import com.renvania.room.widget.PlayerKillingView

/**
 * 跨房PK的消息：给我的邀请由我接受或拒绝；开始后两房都显示PK，邀请方房主把声音转到对方房间
 */
fun ChatRoomFragment.onPlayerKilling(msgBean: MsgBean) {
    val pk = Gson().fromJson(msgBean.content, PKDetailBean::class.java)
    // Any other status, or an invite addressed to someone else, is ignored.
    when {
        pk.pk_status == PKDetailBean.PK_STATUS_INITIATE && msgBean.to_obj.user_id == UserManager.uid ->
            CommonDialog(requireContext()).setMessage("「${pk.inviter.name}」邀请你PK")
                .setPositiveButton("接受") { answerPk(pk.pk_id, true) }
                .setNegativeButton("拒绝") { answerPk(pk.pk_id, false) }.show()
        pk.pk_status == PKDetailBean.PK_STATUS_DURATION -> {
            requireView().findViewById<PlayerKillingView>(R.id.player_kill_fv).showPk(pk)
            // Only the room host starts the relay; other members only see the view.
            if (ChatRoomManager.isRoomHost()) ChatRoomManager.startChannelMediaRelay(pk)
        }
    }
}

/** 接受：PK的详情发到本房间，发出后开始转发声音；拒绝：邀请方收到 REFUSE_PK */
private fun ChatRoomFragment.answerPk(pkId: String, accept: Boolean) {
    val service = NetService.getInstance(requireContext())
    if (!accept) {
        service.refusePk(pkId, object : Callback<BaseBean>() {
            // A successful refusal has no local effect.
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastUtils.showShort(msg)
            override fun isAlive() = isLive
        })
        return
    }
    service.acceptPk(pkId, object : Callback<PKDetailBean>() {
        override fun onSuccess(nextPage: Int, bean: PKDetailBean, code: Int) {
            // The view is filled from the server's reply rather than from the invite, and this
            // happens before the message is sent.
            requireView().findViewById<PlayerKillingView>(R.id.player_kill_fv).showPk(bean)
            val roomId = ChatRoomManager.getRoomId()
            // The detail is JSON carried in the message content, and the whole message is
            // JSON-encoded again; onPlayerKilling parses that content back.
            val msg = ChatRoomManager.buildMsgBean(MsgType.PLAYER_KILLING, Gson().toJson(bean), roomId)
            MsgManager.sendMessage(roomId, Gson().toJson(msg), PKDetailSendCallback(bean))
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) = ToastUtils.showShort(msg)
        override fun isAlive() = isLive
    })
}
