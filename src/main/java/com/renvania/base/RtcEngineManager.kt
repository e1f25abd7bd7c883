/*
 * Keeps one shared Agora RtcEngine and passes each of its events on to a list of registered
 * IRtcEngineEventHandler objects. init creates the engine with a single internal handler that
 * forwards each overridden event to every entry in callbacks, then sets the engine to the
 * live-broadcasting profile. Handlers can be registered before or after init, since the list
 * exists apart from the engine. Audio-mixing-finished and volume events are posted to the main
 * thread; the other events reach handlers on whatever thread the engine calls them from.
 */
package com.renvania.base

import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

object RtcEngineManager {

    private lateinit var mContext: Application
    /**
     * Assigned only in init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRtcEngine: RtcEngine
    /**
     * A copy-on-write list lets handlers register or unregister from inside a callback, or from
     * another thread, while a forEach is running; each forEach walks the snapshot taken when it
     * began.
     */
    private val callbacks = CopyOnWriteArrayList<IRtcEngineEventHandler>()

    fun register(callback: IRtcEngineEventHandler) {
        // Adding the same handler twice makes it receive every event twice, and one unRegister
        // call removes only one copy.
        callbacks.add(callback)
    }

    fun unRegister(callback: IRtcEngineEventHandler) {
        callbacks.remove(callback)
    }

    /**
     * Each call creates and stores a new engine; the callbacks list is kept as it is, not cleared.
     */
    fun init(context: Application): RtcEngine {
        mContext = context
        try {
            // Agora engine callbacks are forwarded to every registered handler
            mRtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", object : IRtcEngineEventHandler() {

                override fun onAudioMixingFinished() {
                    // A new main-looper Handler is created for each event so listeners can touch
                    // views. The posted block runs later, so a handler unregistered in between is
                    // not called.
                    Handler(Looper.getMainLooper()).post {
                        callbacks.forEach {
                            it.onAudioMixingFinished()
                        }
                    }
                }

                override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
                    Handler(Looper.getMainLooper()).post {
                        callbacks.forEach {
                            it.onAudioVolumeIndication(speakers, totalVolume)
                        }
                    }
                }

                override fun onRemoteAudioStats(stats: RemoteAudioStats) {
                    callbacks.forEach {
                        it.onRemoteAudioStats(stats)
                    }
                }

                override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                    super.onJoinChannelSuccess(channel, uid, elapsed)
                    callbacks.forEach {
                        it.onJoinChannelSuccess(channel, uid, elapsed)
                    }
                }

                override fun onLeaveChannel(stats: RtcStats?) {
                    super.onLeaveChannel(stats)
                    callbacks.forEach {
                        it.onLeaveChannel(stats)
                    }
                }

                override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
                    super.onClientRoleChanged(oldRole, newRole)
                    callbacks.forEach {
                        it.onClientRoleChanged(oldRole, newRole)
                    }
                }

                override fun onRequestToken() {
                    super.onRequestToken()
                    callbacks.forEach {
                        it.onRequestToken()
                    }
                }

                override fun onRtcStats(stats: RtcStats?) {
                    super.onRtcStats(stats)
                    callbacks.forEach {
                        it.onRtcStats(stats)
                    }
                }

                override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
                    super.onRemoteVideoStats(stats)
                    callbacks.forEach {
                        it.onRemoteVideoStats(stats)
                    }
                }

                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    callbacks.forEach {
                        it.onConnectionStateChanged(state, reason)
                    }
                }

                override fun onTokenPrivilegeWillExpire(p0: String?) {
                    super.onTokenPrivilegeWillExpire(p0)
                    callbacks.forEach {
                        it.onTokenPrivilegeWillExpire(p0)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is applied on every init after creation, so every channel joined through this
        // engine uses the live-broadcasting profile.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        return mRtcEngine
    }
}
