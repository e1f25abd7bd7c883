package com.renvania.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 房间内的用户信息；在麦位上时 type 为麦位序号（从1起），status 2 为禁麦，mike 为麦上魅力值
 */
@Parcelize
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
    var good_number: Int = 0,
    var status: Int = 0,
    var mike: Int = 0,
    /** 麦位倒计时的结束时刻（秒），0 为不计时 */
    var countdown: Long = 0L,
    var mic_speaking: Boolean = false,
    var seat_frame: String = "",
    var seat_frame_id: Int = 0,
    var mic_frame: String = "",
    var mic_aperture: String? = null,
    /** 房间里的身份：1 管理，2 房主 */
    var user_role: Int = 0,
    var auth: Int = 0,
    var charm_level: Int = 0,
    var wealth_level: Int = 0,
    var good_number_state: Int = 0,
    var is_guard: Int = 0,
    var activity_pic: String = "",
    var medal: String = "",
    var official_type: Int = 0,
    /** 1 被禁言 */
    var speak: Int = 0,
    /** 清除魅力值的麦位序号，9 为全部 */
    var micIndex: Int = 0,
    /** 守护列表里的守护说明 */
    var grade_info: String = "",
    /** 进房特效；形象的头部、身体图 */
    var effects: String = "",
    var head_img: String = "",
    var body_img: String = ""
) : Parcelable
