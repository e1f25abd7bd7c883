/*
 * Turns room history into chat-list messages and adds join-related lines when the user has joined.
 * It then gives the list to ChatRoomManager and the word-list adapter, and scrolls to the newest
 * line. The join message is sent on the main dispatcher, and the scroll also runs there. The list
 * passed in is changed and then shown.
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

internal suspend fun BDChatRoomFragment.loadHistory(
    msgHistoryList: List<MsgHistoryBean>,
    list: ArrayList<MsgBean>
) {
    // Each history entry becomes a text message from its recorded sender, with an empty recipient.
    // toList() makes the loop run over a copy.
    msgHistoryList.toList().forEach {
        list.add(
            MsgBean(
                msg_type = MsgType.TEXT_MSG, // 聊天消息
                content = it.content,
                chatId = "${it.room_id}",
                to_obj = UserInfo(),
                from_obj = UserInfo(
                    nickname = it.nickname,
                    user_id = it.user_id,
                    wealth_level = it.wealth_level,
                    charm_level = it.charm_level,
                    seat_frame = it.seat_frame,
                    face = it.face,
                    user_role = it.user_role,
                    is_guard = it.is_guard,
                    good_number = it.good_number,
                    good_number_state = it.good_number_state,
                    activity_pic = it.activity_pic,
                    mystery = it.mystery,
                    medal = it.medal,
                    rank_id = it.rank_id,
                    official_type = it.official_type
                ),
            )
        )
    }
    // Joined users who are not the host get the room notice added. In that case hostInfo and its
    // note must be non-null.
    if (!ChatRoomManager.isRoomHost() && isJoined)
        list.add(ChatRoomManager.getNoticeMsgBean(hostInfo?.note!!))
    if (isJoined) {
        withContext(Dispatchers.Main) {
            ChatRoomManager.sendMsgToUser(
                MsgType.JOIN_CHAT,
                content = "",
                room_id = ChatRoomManager.getRoomId()
            )
        }
        // The join message is sent for every joined user. The local join line is added only when
        // the user is not a super manager and mystery mode is not 1.
        if (userStatus?.super_manager != 1 && ChatRoomManager.getMysteryMode() != 1)
            list.add(
                ChatRoomManager.buildMsgBean(
                    MsgType.JOIN_CHAT,
                    content = "",
                    room_id = ChatRoomManager.getRoomId()
                )
            )
    }
    ChatRoomManager.addAllWordList(list)
    wordListAdapter.setData(list)
    delay(20)
    withContext(Dispatchers.Main) {
        // With an empty list there is nothing to scroll to, so this step is skipped.
        if (list.size > 0) {
            view!!.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .smoothScrollToPosition(list.size - 1)
        }
    }
}
