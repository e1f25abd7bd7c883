package com.renvania.room

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.a_2
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.callback.RoomActionListener

object ChatRoomManager {

    /**
     * Must be assigned before first use of rtcEngine, music, or a leave-chat error toast; reading
     * a lateinit before assignment throws.
     */
    private lateinit var mContext: Application

    val rtcEngine by lazy {
        RtcEngineManager.init(mContext)
    }

    var chatRoomInfo: ChatRoomInfo? = null

    /**
     * First access also creates rtcEngine, since the player is built on it.
     */
    val music: MusicPlayer by lazy {
        MusicPlayer(mContext, rtcEngine)
    }

    fun setHostUid(uid: String) {
    }

    fun notifyMinWindow() {
        //通知悬浮窗
    }

    fun leaveRoom(callback: ChatRoomLeaveRoomCallBack) {
        // Requires a loaded room; with chatRoomInfo null this throws before any request is sent.
        RoomServerApi.getUserSongStatusTag(rid = chatRoomInfo!!.room_id)
            .subscribe(LeaveRoomCallback(callback))
    }

    fun leaveChat(callback: ChatRoomLeaveRoomCallBack?) {
        UserCenterApi.updateDataById()
            .subscribe(LeaveChatCallback2(callback))
    }

    private class LeaveRoomCallback internal constructor(private val callback: ChatRoomLeaveRoomCallBack) : Callback<UserSongStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UserSongStatusBean, nextPage: Int) {
            // 正在演唱时先确认是否放弃演唱身份
            if (bean.song_status == 1) {
                // Cancelling dismisses the dialog and never calls back, so the caller gets neither
                // success nor failure.
                CommonDialog(a_2.f())
                    .setMessage("下麦/退出房间后将取消演唱身份")
                    .setPositiveButton("我要离开") {
                        leaveChat(callback)
                    }
                    .setNegativeButton("继续演唱", null)
                    .show()
            } else {
                leaveChat(callback)
            }
        }

        /**
         * Only a toast; the leave callback is not notified.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
        }

    }

    private class LeaveChatCallback2(private val callback: ChatRoomLeaveRoomCallBack?) : Callback<UniqueIdBean>() {

        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UniqueIdBean, nextPage: Int) {
            // Reported as success as soon as the leave call is started, without waiting for
            // LeaveChatAfterMsgCallback.
            ActivityHolder.setLeaving(false)
            AppManager.leaveChatRoom(
                roomIdStatic,
                LeaveChatAfterMsgCallback()
            )
            callback?.onLeaveSuccess()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            callback?.onLeaveFailed()
            ToastHelper.showToast(mContext, msg)
        }

    }

    /**
     * Always fetches room info; unlike the overload with checkPsw, it never reuses a cached room.
     */
    fun loadRoomData(
        context: Context,
        roomId: String,
        navigateToParty: Boolean,
        callback: RoomJoinCallback
    ) {
        RoomServerApi.getRoomInfoById(roomId)
            .subscribe(LoadRoomDataFallbackCallback(navigateToParty, context, callback))
    }

    class LoadRoomDataFallbackCallback(
        private val navigateToParty: Boolean,
        private val context: Context,
        private val callback: RoomJoinCallback
    ) :
        Callback<ChatRoomInfo>() {
        override fun onSuccess(code: Int, bean: ChatRoomInfo, nextPage: Int) {
            // Cached before navigating, so the party screen and the same-room check in
            // loadRoomData see the new room.
            chatRoomInfo = bean
            if (navigateToParty) {
                ARouter.getInstance().build("/room/party").navigation(context)
            } else {
                notifyMinWindow()
            }
            // Assumes user_host is present in every room response.
            setHostUid(bean.user_host.user_id)
            callback.onJoinSuccess()
        }

        override fun isAlive(): Boolean {
            return true
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // The server message is dropped and a fixed text is shown.
            callback.onJoinFailed("获取房间信息失败～")
        }
    }

    /**
     * 加载房间的数据
     */
    @SuppressLint("CheckResult")
    fun loadRoomData(
        context: Context,
        roomId: String,
        navigateToParty: Boolean,
        checkPsw: Boolean,
        callback: RoomJoinCallback
    ) {

        // Same room already loaded: no request; the join succeeds at once from the cache.
        if (chatRoomInfo != null && TextUtils.equals(chatRoomInfo!!.room_id, roomId)) {
            if (navigateToParty) {
                ARouter.getInstance().build("/room/party").navigation(context)
                // Looked up after navigation is started, so it finishes whatever ActivityHolder
                // reports as current at that moment.
                val activity = ActivityHolder.getCurrentActivity()
                activity?.finish()
            }
            callback.onJoinSuccess()
        } else {
            RoomServerApi.getRoomInfoById(roomId)
                .subscribe(LoadRoomDataCallback(navigateToParty, context, callback))
        }
    }

    private class LoadRoomDataCallback(
        private val navigateToParty: Boolean,
        private val context: Context,
        private val callback: RoomJoinCallback
    ) : Callback<ChatRoomInfo>() {

        override fun onSuccess(code: Int, bean: ChatRoomInfo, nextPage: Int) {
            chatRoomInfo = bean
            if (navigateToParty) {
                ARouter.getInstance().build("/room/party").navigation(context)
            } else {
                notifyMinWindow()
            }
            setHostUid(bean.user_host.user_id)
            callback.onJoinSuccess()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            callback.onJoinFailed("获取房间信息失败～")
        }

        override fun isAlive(): Boolean {
            return true
        }

    }

    class LockMicCallback(private val info: UserInfo, private val context: Context) :
        Callback<MicStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: MicStatusBean, nextPage: Int) {
            // Mutates the caller's UserInfo in place before it is sent as the message root.
            info.user_id = bean.type
            sendMsgToUser(MsgType.LOCK_MIC, "", roomIdStatic, root = info)
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastHelper.showToast(context,msg)
        }

    }

    /**
     * Uses the same singing check as leaving before the mic action runs.
     */
    class MicControlCallback(private val micIndex:Int,private val mute: Boolean,private val lock:Boolean,private val listener:RoomActionListener?) : Callback<UserSongStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UserSongStatusBean, nextPage: Int) {
            // 正在演唱时先确认是否放弃演唱身份
            if (bean.song_status == 1) {
                CommonDialog(a_2.f())
                    .setMessage("下麦/退出房间后将取消演唱身份")
                    .setPositiveButton("我要离开") {
                        doBdMicCtrl(micIndex, mute, lock, listener)
                    }
                    .setNegativeButton("继续演唱", null)
                    .show()
            } else {
                doBdMicCtrl(micIndex, mute, lock, listener)
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
        }

    }
    class MicControlHostCallback(private val listener: RoomActionListener?,private val info:UserInfo,private val context: Context):Callback<MicStatusBean>(){
        override fun isAlive(): Boolean = true

        override fun onSuccess(code: Int, bean: MicStatusBean, nextPage: Int) {
            // Success maps to onCancel and failure to onSubmit with the error text.
            listener?.onCancel()
            // Reset on the shared object before the REMOVE_MIC message carries it.
            info.type = 0
            sendMsgToUser(
                MsgType.REMOVE_MIC,
                "",
                roomIdStatic, root = info
            )
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            listener?.onSubmit(msg)
            ToastHelper.showToast(context,msg)
        }
    }
}
