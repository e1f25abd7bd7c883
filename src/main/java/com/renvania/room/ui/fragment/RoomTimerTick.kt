/*
 * Runs once per room timer tick. It refreshes the PK views, and switches the first-mic host once
 * the elapsed whole seconds since startTime equal firstMicDelaySeconds. By room type it refreshes
 * the mic views, and in type 2 rooms it can insert a collect tip for a non-host listener.
 * startTime is a shared mutable reference so that a shown tip can restart the count.
 */
package com.renvania.room.ui.fragment

import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.widget.ChatLineRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.widget.CurrentRoomPKView
import com.renvania.room.widget.MicItemView
import com.renvania.room.widget.PlayerKillingView
import com.renvania.room.widget.RadioMicView
import com.renvania.room.widget.YpMicView
import kotlin.jvm.internal.Ref

/**
 * 房间计时回调：刷新PK与麦位视图，到达设定秒数时更新首麦主持，电台模式下按设定秒数插入收藏提示消息。
 */
suspend fun ChatRoomFragment.tickRoomTimer(startTime: Ref.LongRef) {
  view?.findViewById<PlayerKillingView>(R.id.player_kill_fv)?.refreshByTime()
  // The !! throws if the fragment view or the full-screen animation view is absent.
  view?.findViewById<CurrentRoomPKView>(R.id.cur_room_pk)?.refreshUIByTime(
    view?.findViewById<SVGAImageView>(R.id.full_screen_anim_iv)!!
  )
  val diff = (System.currentTimeMillis() - startTime.element)
  // Integer division drops the remainder: 15 400 − 10 000 = 5 400 ms gives 5.
  val second = diff / 1000
  // The check is exact equality, so the host update fires only on a tick whose truncated second
  // matches, not on later ticks.
  if (second == firstMicDelaySeconds.toLong()) {
    if (ChatRoomManager.firstMicHostId != 0 && !ChatRoomManager.isFirstMicHost()) {
      updateFirstMicHostId(ChatRoomManager.firstMicHostId)
    }
  }
  when (ChatRoomManager.getRoomType()) {
    0, 1 -> {
      view?.findViewById<YpMicView>(R.id.mic_rv)?.refreshByTime()
      view?.findViewById<MicItemView?>(R.id.host_info_ll)?.refreshByTime()
    }
    2 -> {
      view?.findViewById<RadioMicView?>(R.id.radio_mic_rv)?.refreshByTime()
      val diff2 = (System.currentTimeMillis() - startTime.element) / 1000
      if (!ChatRoomManager.isRoomHost()) {
        if (diff2 == radioMicDelaySeconds.toLong()) {
          // Tips need room way 0 and a positive pendingCollectTips. With 2 pending and a delay of
          // 30, tips appear at 30 s and 60 s, then stop.
          if ((ChatRoomManager.getRoomWay() == 0) && (pendingCollectTips > 0)) {
            val bean = MsgBean(
              msg_type = MsgType.COLLECT_TIP,
              content = "",
              from_obj = UserInfo(),
              to_obj = UserInfo(),
            )
            ChatRoomManager.addWordList(bean)
            addCollectTip(bean)
            view!!.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollToPosition(
              wordListAdapter.itemCount - 1
            )
            // Resetting the start counts the next tip from now, and it also moves the base used by
            // the first-mic check.
            startTime.element = System.currentTimeMillis()
            pendingCollectTips--
          }
        }
      }
    }
  }
}
