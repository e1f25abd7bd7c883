/*
 * Applies a fetched Agora token and then switches the RTC client role. Role 2 becomes a
 * broadcaster whose audio mute follows the mic state. Any other role stops RtcAudioHelper and
 * becomes a muted audience member. Errors are ignored.
 */
package com.renvania.room

import com.renvania.base.bean.AgoraTokenBean
import com.renvania.base.net.Callback

/**
 * 设置RTC角色回调
 * 
 * 更新 token 后切换 RTC 角色和本地音频推流
 * 
 * @param role 为 2 时切换为主播，否则切换为观众
 */
class SetRtcRoleCallback(
    private val role: Int
) : Callback<AgoraTokenBean>() {
    override fun onSuccess(nextPage: Int, bean: AgoraTokenBean, code: Int) {
        // The token is renewed before the role changes, so the switch runs under the new token.
        ChatRoomManager.rtcEngine.renewToken(bean.agora_token)
        if (role == 2) {
            // 1：主播
            ChatRoomManager.rtcEngine.setClientRole(1)
            // Local audio is muted when isMicStatusDown is false and published when it is true.
            ChatRoomManager.rtcEngine.muteLocalAudioStream(!ChatRoomManager.isMicStatusDown)
        } else {
            // Helper audio is stopped before the switch to audience, and the local stream is then
            // muted whatever the mic state.
            RtcAudioHelper.stop()
            // 2：观众
            ChatRoomManager.rtcEngine.setClientRole(2)
            ChatRoomManager.rtcEngine.muteLocalAudioStream(true)
        }
    }

    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {

    }
}
