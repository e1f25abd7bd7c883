package com.renvania.room

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.CreateChatBean
import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.dialog.AuthenticationTipDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastUtil
import com.renvania.base.util.UserManager
import com.renvania.gift.GiftManager
import com.renvania.room.ui.dialog.JoinRoomLoadingDialog
import io.agora.rtc.IRtcEngineEventHandler

object ChatRoomManager {
    /**
     * Discards both send results, for sends whose outcome is not needed.
     */
    class NoopMsgCallback : MsgManager.MsgCallBack {
        override fun onSendSuc() {
        }

        override fun onSendFail(code: Int, msg: String?) {
        }
    }

    /**
     * Runs after the create-room request. It dismisses the loading dialog and forwards the final
     * outcome to the caller's callback.
     */
    class CreateChatCallback constructor(
        private val activity: FragmentActivity, private val loadingDialog: LoadingDialog,
        private val callback: JoinChatCallBack
    ) : Callback<CreateChatBean>() {

        override fun onSuccess(nextPage: Int, bean: CreateChatBean, code: Int) {
            // Only when the messaging chat room is registered does the client save room_id, mark
            // the room active, warm the gift cache and join the voice channel. On failure none of
            // that state is touched.
            MsgManager.registerChatRoomCallback(bean.room_id, object : MsgManager.MsgCallBack {
                override fun onSendSuc() {
                    ChatRoomManager.setRoomType(0)
                    val user = UserManager.getLocalUser()
                    user!!.room_id = bean.room_id
                    UserManager.saveLocalUser(user)
                    ActivityHolder.setRoomActive(true)
                    GiftManager.getInstance().initGiftCache(activity.applicationContext, bean.room_id)
                    ChatRoomManager.joinRoomNetwork(
                        activity,
                        bean.room_id,
                        bean.agora_token,
                        true,
                        object : JoinChatCallBack {
                            override fun onSuc() {
                                loadingDialog.dismiss()
                                callback.onSuc()
                            }

                            override fun onFail(msg: String) {
                                loadingDialog.dismiss()
                                callback.onFail(msg)
                            }
                        }
                    )
                }

                override fun onSendFail(code: Int, msg: String?) {
                    loadingDialog.dismiss()
                    callback.onFail("创建房间失败，错误码 $code $msg")
                    // Reports the failed registration back to the server for this room_id. Its
                    // result and errors are ignored, and the caller has already been told of the
                    // failure.
                    NetService.getInstance(activity).createChatRoomCallBack(bean.room_id, object : Callback<BaseBean>() {
                        override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        }

                        override fun isAlive(): Boolean {
                            return true
                        }

                        override fun onError(msg: String, throwable: Throwable, code: Int) {
                        }
                    })
                }
            })
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            loadingDialog.dismiss()
            // 1003: the user has not passed real-name authentication
            if (code == 1003) {
                ToastUtils.b("请先实名认证！")
                AuthenticationTipDialog().show(activity.supportFragmentManager)
            } else {
                callback.onFail(msg)
            }
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    class JoinRoomGoOnCallback constructor(
        private val context: Context,
        private val roomName: String,
        private val enableSpeaker: Boolean,
        private val loadingDialog: JoinRoomLoadingDialog,
        private val callback: JoinChatCallBack
    ) : JoinRoomLoadingDialog.GoOnCallback {

        override fun goOn() {
            ChatRoomManager.joinAgoraChannel(
                context,
                roomName,
                "",
                enableSpeaker,
                object : JoinChatCallBack {
                    override fun onSuc() {
                        ChatRoomManager.setStaticRoomLoading(false)
                        loadingDialog.dismissLoading()
                        callback.onSuc()
                    }

                    override fun onFail(msg: String) {
                        ChatRoomManager.setStaticRoomLoading(false)
                        loadingDialog.dismissLoading()
                        // An empty message is swallowed, so the caller gets neither onSuc nor
                        // onFail. Loading state is cleared on both paths anyway.
                        if (msg.isNotEmpty()) {
                            callback.onFail(msg)
                        }
                    }
                }
            )
        }
    }

    class UniqueIdCallback : Callback<UniqueIdBean>() {
        override fun onSuccess(nextPage: Int, bean: UniqueIdBean, code: Int) {
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // Errors are shown as a toast. Success does nothing.
            ToastUtil.showToast(ChatRoomManager.mContext, msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * IRtcEngineEventHandler 响应事件
     */
    class AgoraEventHandler : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
            // Volume reports are handed to the main thread, so the room callback runs there.
            Handler(Looper.getMainLooper()).post { reportVolumes(speakers) }
        }

        private fun reportVolumes(speakers: Array<out AudioVolumeInfo>) {
            // Reads the property once so the null check and the call use the same instance.
            val callback = roomCallback
            if (callback != null) {
                val volumes: MutableMap<Int, Int> = HashMap()
                for (info in speakers) {
                    // If no local user is stored, the local speaker's volume is left out of the
                    // map.
                    if (info.uid != 0) {
                        volumes[info.uid] = info.volume
                    } else {
                        // uid 0 stands for the local user
                        UserManager.getLocalUser()?.let {
                            volumes[it.user_id] = info.volume
                        }
                    }
                }
                callback.onVolumeIndication(volumes)
            }
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            // Every successful join resets the audio effect and in-ear monitoring, then reapplies
            // the stored record volume.
            ChatRoomManager.applyAudioEffect(0)
            ChatRoomManager.setEnableInEarMonitoring(false)
            ChatRoomManager.setRecordVolume(ChatRoomManager.recordVolume)
            // Remote audio is only unmuted when no RTC join is marked as in progress.
            if (!ChatRoomManager.isRtcJoining) {
                ChatRoomManager.muteAllRemote(false)
            }
        }

        /**
         * An expired token and an expiring one (below) are handled alike, by resending the current
         * mic status.
         */
        override fun onRequestToken() {
            super.onRequestToken()
            ChatRoomManager.updateMicStatus(ChatRoomManager.statusBean.status)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            ChatRoomManager.updateMicStatus(ChatRoomManager.statusBean.status)
        }

        override fun onAudioMixingFinished() {
            // Handed to the main thread before the mixing-finished notice is passed on.
            Handler(Looper.getMainLooper()).post { notifyMixingFinished() }
        }

        override fun onChannelMediaRelayEvent(code: Int) {
        }

        override fun onChannelMediaRelayStateChanged(code: Int, state: Int) {
        }

        override fun onAudioSubscribeStateChanged(
            channel: String?,
            uid: Int,
            oldState: Int,
            newState: Int,
            elapseSinceLastState: Int
        ) {
            super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats) {
        }

        override fun onRtcStats(stats: RtcStats) {
            // without a network connection a fixed delay of 360 is reported
            netDelayCallback!!.onUpdateDelay(if (NetworkUtils.b()) stats.lastmileDelay else 360)
        }

        private fun notifyMixingFinished() {
            RtcAudioHelper.onMixingFinished()
        }


    }
}
