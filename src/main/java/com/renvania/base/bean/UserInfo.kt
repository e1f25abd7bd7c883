package com.renvania.base.bean

/**
 * 房间内的用户信息
 */
data class UserInfo(
    var user_id: Int = 0,
    var nickname: String = "",
    var face: String = "",
    var type: Int = 0,
    var mystery: Int = 0,
    var rank_id: Int = 0
)
