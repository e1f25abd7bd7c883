package com.renvania.base.bean

/**
 * 房间消息
 */
data class MsgBean(
    val msg_type: MsgType,
    val content: String,
    val from_obj: UserInfo,
    val to_obj: UserInfo,
    /** 消息所在的IM群 */
    val chatId: String? = null,
    val private_chat_type: Int = 0,
    val gift: MsgGiftBean? = null,
    val emoji: EmojiItemBean? = null,
    val mikeBean: MikeBean? = null,
    /** 消息点名的用户 id */
    val to_users: List<Int>? = null,
    /** 相亲房：换麦列表；左、中、右三处的心动值 */
    val switchUsers: List<SwitchUser>? = null,
    val hearts: List<String>? = null
)
