/*
 * Runs one tick of the room timer. It refreshes the player-killing view, may put the user on the
 * mic, and updates the game countdown. It also starts at most one queued gift animation and
 * redraws the mic and host views.
 */
package com.renvania.room.ui.fragment

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.widget.BDMicOtherItemView
import com.renvania.room.widget.BDMicView
import com.renvania.room.widget.PlayerKillingView
import java.util.Date

internal fun BDChatRoomFragment.roomTimerTick(startTime: Long) {
    val playerKillingView: PlayerKillingView? = view?.findViewById(R.id.player_kill_fv)
    playerKillingView?.refreshByTime()

    // This fires only when the whole elapsed seconds equal attentionTime. For example, with
    // attentionTime 10 it fires at 10,000 to 10,999 ms elapsed. It is skipped when upMicPosition
    // is 0 or the user is already on the mic.
    if ((System.currentTimeMillis() - startTime) / 1000 == attentionTime) {
        if (ChatRoomManager.upMicPosition != 0) {
            if (!ChatRoomManager.isOnMic()) {
                upMicAction(ChatRoomManager.upMicPosition)
            }
        }
    }
    hostInfo?.let {
        // Both times are in seconds. For example, 95 seconds left becomes Date(95000), which shows
        // as 01:35.
        if (it.game_status == 1 && it.end_time > ChatRoomManager.getServerCurrentTime()) {
            view?.findViewById<TextView>(R.id.end_time_tv)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.end_time_tv)?.text = TimeUtils.date2String(
                Date((it.end_time - ChatRoomManager.getServerCurrentTime()) * 1000),
                "mm:ss"
            )
                .toString()
        } else {
            view?.findViewById<TextView>(R.id.end_time_tv)?.visibility = View.GONE
        }
    }
    // 队列中有待播放的礼物且麦位动画空闲时，播放下一个礼物动画
    giftAnimQueue.peek()?.let {
        // The gift stays queued while the mic switch animation runs.
        val nextAnim = !view!!.findViewById<BDMicView>(R.id.mic_rv).isMicSwitchAnimating
        if (nextAnim) {
            showGiftToMicAnim(giftAnimQueue.poll())
        }
    }
    // 刷新麦位UI
    view?.findViewById<BDMicView>(R.id.mic_rv)?.resetAllMics()
    view?.findViewById<BDMicOtherItemView>(R.id.host_info_ll)?.refresh()
}
