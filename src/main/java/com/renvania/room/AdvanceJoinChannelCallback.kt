/*
 * Turns a token reply into a join of the RTC channel on the shared ChatRoomManager engine, as a
 * listener of one remote user. Both a failed token request and a join the engine rejects end in
 * the optional RoomJoinCallback's onError.
 */
package com.renvania.room

import com.renvania.base.bean.AgoraTokenBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.net.Callback
import com.renvania.base.util.UserManager
import io.agora.rtc.Constants
import io.agora.rtc.models.ChannelMediaOptions

internal class AdvanceJoinChannelCallback constructor(private val channelId: String,private val uid:Int,private val roomJoinCallback: RoomJoinCallback?): Callback<AgoraTokenBean>() {
    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        roomJoinCallback?.onError(msg)
    }

    override fun onSuccess(nextPage: Int, bean: AgoraTokenBean, code: Int) {
        joinAgoraChannel(nextPage, bean, code)
    }

    private fun joinAgoraChannel(nextPage: Int, bean: AgoraTokenBean, code: Int) {
        // The audio profile is set before joinChannel so it is already in place when the channel
        // is joined.
        ChatRoomManager.rtcEngine.setAudioProfile(
            Constants.AUDIO_PROFILE_MUSIC_STANDARD_STEREO,
            Constants.AUDIO_SCENARIO_GAME_STREAMING
        )
        var agoraToken = bean.agora_token
        val options = ChannelMediaOptions()
        // With automatic audio subscription off, only the constructor's uid is unmuted below,
        // while the local user joins under UserManager.uid instead.
        options.autoSubscribeAudio = false
        // A return of 0 means the engine accepted the join; any other value goes to onError with a
        // fixed message.
        if (ChatRoomManager.rtcEngine.joinChannel(
                agoraToken,
                channelId,
                "",
                UserManager.uid,
                options
            ) == 0
        ) {
            ChatRoomManager.rtcEngine.muteRemoteAudioStream(uid, false)
            ChatRoomManager.rtcEngine
                .setClientRole(Constants.CLIENT_ROLE_AUDIENCE)

            // Audience role plus disabled local audio keep this client from capturing or sending
            // its own audio.
            ChatRoomManager.rtcEngine.enableLocalAudio(false)
            roomJoinCallback?.onSuccess()
        } else {
            roomJoinCallback?.onError("加入声网失败")
        }

    }
}
