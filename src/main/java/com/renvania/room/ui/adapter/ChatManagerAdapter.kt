package com.renvania.room.ui.adapter

import com.renvania.base.bean.UserInfo

/**
 * 房间的管理员列表
 */
class ChatManagerAdapter(data: ArrayList<UserInfo>) : ChatManageUserAdapter(data)
