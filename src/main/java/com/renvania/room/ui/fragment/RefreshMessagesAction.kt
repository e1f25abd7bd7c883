package com.renvania.room.ui.fragment

/** 刷新消息动作。 */
fun ChatRoomFragment.refreshMessagesAction(): () -> Unit = { refreshMessages() }
