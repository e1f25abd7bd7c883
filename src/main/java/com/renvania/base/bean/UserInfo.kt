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
    var rank_id: Int = 0,
    /** 1 男 2 女 */
    var gender: Int = 0,
    var age: Int = 0,
    /** 靓号，0 为没有 */
    var good_number: Int = 0
)
