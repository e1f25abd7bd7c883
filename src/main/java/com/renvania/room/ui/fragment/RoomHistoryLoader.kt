/*
 * Turns a room's history records into chat messages, adds the host notice and the local join
 * message when the user has joined, then hands the whole list to the room manager and the adapter
 * and scrolls to the end. The caller's tempList is appended to and is the list that is stored and
 * shown. A JOIN_CHAT message is always sent when the user has joined, even if mystery mode keeps
 * it out of the local list.
 */
package com.renvania.room.ui.fragment

import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.widget.ChatLineRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 历史消息加载：将MsgHistoryBean列表转为MsgBean，补充公告与进房消息，写入消息列表并刷新。
 */
suspend fun ChatRoomFragment.loadHistoryMessages(
    historyNewsList: List<MsgHistoryBean>,
    tempList: ArrayList<MsgBean>,
) {
    // Reversed iteration appends the last history entry first: [a, b, c] appends c, b, a after
    // anything already in tempList.
    for (msgHistoryBean in historyNewsList.reversed()) {
        // Each record becomes a TEXT_MSG from a user built from its fields, with seat_frame_id
        // fixed at 0 and an empty receiver.
        tempList.add(
            MsgBean(
                MsgType.TEXT_MSG,
                msgHistoryBean.getContent(),
                chatId = msgHistoryBean.getRoom_id().toString(),
                to_obj = UserInfo(),
                from_obj = UserInfo(
                    user_role = msgHistoryBean.getUser_role(),
                    nickname = msgHistoryBean.getNickname(),
                    face = msgHistoryBean.getFace(),
                    user_id = msgHistoryBean.getUser_id(),
                    good_number = msgHistoryBean.getGood_number(),
                    good_number_state = msgHistoryBean.getGood_number_state(),
                    charm_level = msgHistoryBean.getCharm_level(),
                    wealth_level = msgHistoryBean.getWealth_level(),
                    seat_frame = msgHistoryBean.getSeat_frame(),
                    seat_frame_id = 0,
                    is_guard = msgHistoryBean.getIs_guard(),
                    mystery = msgHistoryBean.getMystery(),
                    activity_pic = msgHistoryBean.getActivity_pic(),
                    medal = msgHistoryBean.getMedal(),
                    rank_id = msgHistoryBean.getRank_id(),
                    official_type = msgHistoryBean.getOfficial_type()
                )
            )
        )
    }
    // The notice goes only to joined users who are not the host; hostInfo and its note must be
    // non-null here or the !! throws.
    if (!ChatRoomManager.isRoomHost() && isJoinedInRoom()) {
        tempList.add(ChatRoomManager.getNoticeMsgBean(hostInfo?.note!!))
    }
    if (isJoinedInRoom()) {
        withContext(Dispatchers.Main) {
            // The send runs on the main dispatcher; the list work before and after stays on the
            // caller's dispatcher.
            ChatRoomManager.sendMsgToUser(MsgType.JOIN_CHAT, "", ChatRoomManager.getRoomId())
        }
        // Mystery mode 1 keeps the local join message out of the list; the send above still
        // happens.
        if (ChatRoomManager.getMysteryMode() != 1) {
            tempList.add(ChatRoomManager.buildMsgBean(MsgType.JOIN_CHAT, "", ChatRoomManager.getRoomId()))
        }
    }
    ChatRoomManager.addAllWordList(tempList)
    wordListAdapter.setData(tempList)
    // The 20 ms pause runs before the scroll.
    delay(20)
    withContext(Dispatchers.Main) {
        // An empty list is not scrolled, since size - 1 would be -1.
        if (tempList.size > 0) {
            view!!.findViewById<ChatLineRecyclerView>(R.id.word_list).smoothScrollToPosition(tempList.size - 1)
        }
    }
}
