/*
 * Decides what tapping a mic seat does and hands the choice to server calls. micSeatAction tests
 * its cases in order and the first match wins: own seat, a seated user in a radio room, a
 * manager's long press, any seated user, an empty seat for a manager, a pending application, a
 * radio room, a room that needs applying, and finally a free move up. micCtrl sends every up or
 * down move through a song-status query whose callback performs it. applyMicMsg keeps the queue
 * label and the pending flag in step with apply messages.
 */
package com.renvania.room.ui.fragment

import android.widget.TextView
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ApplyMicCallback
import com.renvania.room.ChatRoomManager
import com.renvania.room.MicHostKickCallback
import com.renvania.room.MicHostRemoveCallback
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.dialog.GameApplyListDialog
import com.renvania.room.RadioMicCtrlCallback
import com.renvania.room.ui.dialog.RadioApplyListDialog
import com.renvania.room.ui.dialog.RadioMicUpDialog
import com.renvania.room.widget.RadioMicView

/**
 * 点麦位：自己的麦位下麦；别人的麦位看名片（房主与管理员长按抱TA下麦，电台房的主持踢TA下麦）；
 * 空麦位房主与管理员上麦或锁麦，其他人上麦，需申请的房间申请上麦，电台房选麦排麦
 */
fun ChatRoomFragment.micSeatAction(info: UserInfo, isLongClick: Boolean) {
    val seat = info.type
    // Room type 2 marks the radio room throughout this file.
    val radio = ChatRoomManager.getRoomType() == 2
    val manager = ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager()
    val dialog by lazy { CommonDialog(requireContext()) }
    when {
        // This case comes first, so tapping your own seat always offers leaving it, even for a
        // manager or on a long press.
        info.user_id == UserManager.uid -> dialog.setMessage("确定下麦吗？")
            .setPositiveButton("下麦") { micCtrl(radio, seat, false, 0) }.setNegativeButton("取消", null).show()
        // In a radio room a manager or the first mic host gets the kick dialog on any press, so
        // for them the long-press branch below applies only outside radio rooms.
        info.user_id > 0 && radio && (manager || ChatRoomManager.isFirstMicHost()) -> dialog.setMessage(info.nickname)
            .setPositiveButton("踢下麦") {
                NetService.getInstance(requireContext()).kickMic(ChatRoomManager.getRoomId(), info.user_id,
                    MicHostKickCallback(null, info, requireContext()))
            }.setNegativeButton("查看资料") { showUserCard(info) }.show()
        info.user_id > 0 && isLongClick && manager -> dialog.setMessage("将${info.nickname}抱下麦？")
            .setPositiveButton("抱下麦") {
                NetService.getInstance(requireContext()).micHostAction(ChatRoomManager.getRoomId(), info.user_id, 0,
                    MicHostRemoveCallback(null, info, requireContext()))
            }.setNegativeButton("取消", null).show()
        // Reached on a plain tap, or by anyone who is not a manager; it only opens the card.
        info.user_id > 0 -> showUserCard(info)
        // From here on the seat is empty; user_id -1 gives the button the unlock label, and any
        // other empty value gives it the lock label.
        manager -> dialog.setMessage("${seat}号麦位")
            .setPositiveButton("上麦") { micCtrl(radio, seat, true, 0) }
            .setNegativeButton(if (info.user_id == -1) "解锁" else "锁麦") {
                NetService.getInstance(requireContext()).lockMic(ChatRoomManager.getRoomId(), seat,
                    ChatRoomManager.LockMicCallback(info, requireContext()))
            }.show()
        ChatRoomManager.isMicApplyPending() -> showApplyList()
        radio -> RadioMicUpDialog().setOnUpMicItemClickListener(object : RadioMicUpDialog.OnUpMicItemClickListener {
            override fun onUpMicItemClick(position: Int) {
                // Dialog position 0 maps to the second entry of the radio mic list, hence position
                // + 1; a missing view or index ends quietly.
                val guest = view?.findViewById<RadioMicView>(R.id.radio_mic_rv)?.getData()?.getOrNull(position + 1) ?: return
                micCtrl(true, guest.type, true, 1)
            }
        }).show(childFragmentManager)
        // When way is 1, an application is sent instead of moving up directly.
        hostInfo?.way == 1 -> NetService.getInstance(requireContext()).applyMic(ChatRoomManager.getRoomId(), seat,
            ApplyMicCallback(requireContext()))
        else -> micCtrl(false, seat, true, 0)
    }
}

/** 上下麦，先确认不在演唱；电台房 mode 1 为排麦，主持麦 type 0 */
private fun ChatRoomFragment.micCtrl(radio: Boolean, seat: Int, up: Boolean, mode: Int) {
    val callback = if (radio) {
        // Seat 1 passes 0 and every other seat passes 1, matching the host mic type 0 noted above.
        RadioMicCtrlCallback(seat, up, if (seat == 1) 0 else 1, mode, 0, null) {
            (activity as? NewPartyRoomActivity)?.showRadioGroupFansDialog()
        }
    } else {
        ChatRoomManager.MicControlCallback(seat, false, false, null)
    }
    // The move itself happens only in the callback, after the song status comes back.
    NetService.getInstance(requireContext()).getUserSongStatusTag(ChatRoomManager.getRoomId(), callback)
}

/** 麦序：排麦的人，主持在此同意或拒绝，自己在此取消排麦；游戏房另有麦下的人可邀请加入游戏 */
fun ChatRoomFragment.showApplyList() {
    // A game-type host outside a radio room gets the game queue dialog; all other rooms get the
    // radio queue dialog, which reports counts back to the label.
    if (hostInfo?.type == 2 && ChatRoomManager.getRoomType() != 2) return GameApplyListDialog().show(childFragmentManager)
    RadioApplyListDialog(ChatRoomManager.firstMicHostId) { showApplyNumber(it) }.show(childFragmentManager)
}

private fun ChatRoomFragment.showApplyNumber(number: Int) {
    // For example, a number of 3 shows 麦序(3).
    view?.findViewById<TextView>(R.id.apply_mic_tv)?.text = "麦序($number)"
}

/** 上麦申请的消息，内容为排麦人数；自己的申请被同意或拒绝后不再等待 */
fun ChatRoomFragment.applyMicMsg(bean: MsgBean) {
    if (bean.msg_type != MsgType.APPLY_MIC && bean.msg_type != MsgType.APPLY_MIC_AGREE && bean.msg_type != MsgType.APPLY_MIC_DENY) return
    // Content that is not an integer leaves the label unchanged.
    bean.content.toIntOrNull()?.let { showApplyNumber(it) }
    // Only agree or deny messages addressed to the current user clear the pending flag; a plain
    // APPLY_MIC never clears it.
    if (bean.msg_type != MsgType.APPLY_MIC && bean.to_obj.user_id == UserManager.uid) {
        ChatRoomManager.setMicApplyPending(false)
    }
}
