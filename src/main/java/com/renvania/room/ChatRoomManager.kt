/*
 * Keeps one shared state for the voice room the user is in and runs entering, mic changes,
 * messaging and leaving by tying together NetService requests, the MsgManager/AppManager IM layer
 * and the RTC engine. initialize must run first: it stores the Application that the lazy rtcEngine
 * and music need, and it registers AgoraEventHandler for engine events. Joining goes joinChat →
 * joinChatWithPassword (song-status query) and joinChat with a password (RECORD_AUDIO request) →
 * joinChatInternal (server join). joinRoomNetwork stores the token and shows the loading dialog,
 * whose goOn calls joinAgoraChannel, which joins the channel and then loadRoomData fetches
 * ChatRoomInfo and opens the party page. Leaving goes leaveRoom → leaveChat → LeaveChatCallback2 →
 * onRoomLeft, which clears the room id, mic flags and room info that the rest of the object reads.
 * The nested Callback classes receive server replies, update micType and statusBean, and broadcast
 * room messages through sendMsgToUser.
 */
package com.renvania.room

import android.Manifest
import android.annotation.SuppressLint
import com.hjq.permissions.XXPermissions
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.PKDetailBean
import io.agora.rtc.video.ChannelMediaInfo
import io.agora.rtc.video.ChannelMediaRelayConfiguration
import com.renvania.room.callback.ChatRoomOnNetDelayCallBack
import io.agora.rtc.Constants
import io.agora.rtc.models.ChannelMediaOptions
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.renvania.base.VerifyPwdDialog
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MikeBean
import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.RoomHolder
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.callback.RoomActionListener
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermission
import com.renvania.base.bean.BaseBean
import com.renvania.base.util.UserManager
import com.renvania.room.util.DiceUtil
import com.renvania.room.util.MxjUtil
import kotlin.random.Random
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.NetworkUtils
import com.renvania.base.bean.CreateChatBean
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.dialog.AuthenticationTipDialog
import com.renvania.base.net.NetService
import com.renvania.gift.GiftManager
import com.renvania.room.ui.dialog.JoinRoomLoadingDialog
import io.agora.rtc.IRtcEngineEventHandler
import com.renvania.base.bean.event.LeaveRoomBean
import org.greenrobot.eventbus.EventBus

/**
 * A single process-wide instance: every field below is shared by all screens and by the network
 * and engine callbacks, which write into it directly.
 */
object ChatRoomManager {

    /**
     * Must be assigned before first use of rtcEngine or a leave-chat error toast; reading
     * a lateinit before assignment throws.
     */
    lateinit var mContext: Application

    /**
     * Kotlin's default lazy is synchronized, so RtcEngineManager.init runs once, on first access,
     * and every later read returns that same value.
     */
    val rtcEngine by lazy {
        RtcEngineManager.init(mContext)
    }

    /**
     * Set by both loadRoomData callbacks and cleared by onRoomLeft; isRoomHost, isRoomManager and
     * isSameChannel read it, and leaveRoom dereferences it with !!.
     */
    var chatRoomInfo: ChatRoomInfo? = null

    /**
     * Built from rtcEngine, so the first access to music also creates the engine if nothing has
     * done so yet.
     */
    val music: MusicPlayer by lazy {
        MusicPlayer(mContext, rtcEngine)
    }

    /** 当前所在房间id，未进房为空 */
    var roomIdStatic = ""
    /**
     * A value of 2 picks the radio-room wording in setRoleNotify and the radio close callback in
     * closeChat.
     */
    private var roomType = 0
    /** 房间内游戏进行中，不能离开 */
    var gameInProgress = false
    /**
     * Listeners are notified through a toList() copy, so one listener can remove itself during a
     * callback without a ConcurrentModificationException; adding the same listener twice makes it
     * fire twice.
     */
    private val monitors = ArrayList<RoomStatusListener>()
    /**
     * Mic seat of the local user: the mic callbacks set it to bean.way on going up and to 0 on
     * going down; updateMicStatus treats any value above 0 as being on the mic.
     */
    var micType = 0
    /**
     * Written only by DoMicCtrlCallback, from bean.morstatus.
     */
    var morStatus = 0
    /**
     * Its status holds the local mic status; the token-refresh handlers feed it back into
     * updateMicStatus.
     */
    val statusBean = MicStatusBean()
    /**
     * True only while joinAgoraChannel's engine calls run; onJoinChannelSuccess skips unmuting
     * remote audio while it is set.
     */
    var isRtcJoining = false
    /**
     * Set by updateMicStatus to status == 0 (the open-mic value) and reset on leaving.
     */
    var isMicStatusDown = false
    /**
     * Changed only through setRecordVolume; onJoinChannelSuccess reapplies it so a value chosen
     * earlier survives a rejoin.
     */
    var recordVolume = 100
        private set
    /**
     * Receives the per-user volume map; while null, volume reports are dropped.
     */
    var roomCallback: JoinChatCallBack? = null
    /**
     * Gets the last-mile delay from every RTC stats report; null means reports are dropped.
     */
    var netDelayCallback: ChatRoomOnNetDelayCallBack? = null
    /**
     * True from joinRoomNetwork until the goOn join finishes or fails; while it is set, onRoomLeft
     * leaves NewPartyRoomActivity open so a room switch keeps the page.
     */
    private var roomLoading = false
    /** 正在进入的房间，进房成功后清空 */
    private var joiningRoomId = ""
    private var mysteryMode = 0
    private var realRoomType = 0
    /**
     * Stored by joinRoomNetwork and consumed by joinAgoraChannel, so joinRoomNetwork must run
     * before the channel join.
     */
    private var agoraToken = ""

    /**
     * mContext is assigned before the handler is registered, so engine events that reach the
     * manager find the Application already set.
     */
    fun initialize(app: Application) {
        mContext = app
        RtcEngineManager.register(AgoraEventHandler())
    }

    fun getRoomType() = roomType

    fun setRoomType(type: Int) {
        roomType = type
    }

    /** 切换房间前所在房间的类型 */
    fun getRealRoomType() = realRoomType

    fun setRealRoomType(type: Int) {
        realRoomType = type
    }

    fun getMysteryMode() = mysteryMode

    fun setMysteryMode(mode: Int) {
        mysteryMode = mode
    }

    /**
     * Only onRoomLeft reads this flag, to decide whether to finish the party activity.
     */
    fun setStaticRoomLoading(loading: Boolean) {
        roomLoading = loading
    }

    /**
     * 以本地用户的身份向房间发送一条消息，发出后本机的房间页也收到它；进房消息只发给别人，本机的这一行由加载历史消息的一方加入
     */
    fun sendMsgToUser(
        type: MsgType, content: String, room_id: String, gift: MsgGiftBean? = null,
        emoji: EmojiItemBean? = null, userInfo: UserInfo? = null, mikeBean: MikeBean? = null
    ) {
        // buildMsgBean fills the sender from the local user; copy then sets the target to
        // userInfo, or to an empty UserInfo when none is given, and attaches the optional gift,
        // emoji and mike data.
        val bean = buildMsgBean(type, content, room_id).copy(to_obj = userInfo ?: UserInfo(), gift = gift, emoji = emoji, mikeBean = mikeBean)
        // The bean is serialized with a fresh Gson each call; JOIN_CHAT gets SendMsgCallback and
        // every other type gets SendMsgBroadcastCallback holding the bean.
        MsgManager.sendMessage(room_id, Gson().toJson(bean), if (type == MsgType.JOIN_CHAT) SendMsgCallback() else SendMsgBroadcastCallback(bean))
    }

    fun doBdMicCtrl(micIndex: Int, mute: Boolean, lock: Boolean, listener: RoomActionListener?) {
        // Acts on the current roomIdStatic; with isFromHost and showDialog both false, the success
        // path broadcasts an up- or down-mic message and never shows the carried-on-mic dialog.
        NetService.getInstance(mContext).micCtrl(roomIdStatic, micIndex, mute, lock, DoBdMicCtrlCallback(listener, false, false))
    }

    /** 电台房上下麦：type 0 主持麦、1 嘉宾麦，mode 0 直接上麦、1 排麦等主持通过，status 为上麦后的麦克风状态；1502 时 onRetry */
    fun radioMicCtrl(micIndex: Int, enable: Boolean, type: Int, mode: Int, status: Int, listener: RoomActionListener?, onRetry: () -> Unit) {
        // isFromHost is false, so DoRadioMicCtrlCallback handles all three reply types (up, down,
        // queued) for the local user.
        NetService.getInstance(mContext).radioMicCtrl(roomIdStatic, micIndex, enable, type, mode, status,
            DoRadioMicCtrlCallback(false, listener, onRetry))
    }

    /** 房主、管理员（电台房的主持）处理上麦申请：opType 0 同意，1 拒绝；micIndex 为处理后队列里的人数 */
    fun applyMicOpt2(context: Context, opType: Int, userInfo: UserInfo, micIndex: Int, listener: RoomActionListener) {
        // Uses the passed context for the request, unlike most mic calls here, which use mContext.
        NetService.getInstance(context).applyMicOpt(roomIdStatic, userInfo.user_id, opType,
            ApplyMicOptCallback(opType, userInfo, micIndex, listener, context))
    }

    /**
     * Cleared by onRoomLeft so a pending request never carries over to the next room.
     */
    private var micApplyPending = false

    fun setMicApplyPending(pending: Boolean) {
        micApplyPending = pending
    }

    /** 已申请上麦，等主持通过 */
    fun isMicApplyPending() = micApplyPending

    /**
     * Cached speaker role; joinRoomNetwork and onRoomLeft reset it, so the first mic refresh in a
     * new room always counts as a role change.
     */
    private var onMicRole = false

    /** 自己在麦上 */
    fun isOnMic() = onMicRole

    /** 进房后要上的麦位，0 为不上麦 */
    var upMicPosition = 0

    /** 麦位刷新后：自己上了麦切为主播（麦克风随麦位的状态），下了麦切回观众；房主一直是主播 */
    fun syncMicRole(onMic: Boolean, status: Int) {
        // The host counts as a speaker whether or not they hold a seat; for example host with
        // onMic false still gives speaker true.
        val speaker = onMic || isRoomHost()
        // No change of role means no token request: repeated refreshes with the same role cost
        // nothing.
        if (speaker == onMicRole) return
        onMicRole = speaker
        statusBean.status = status
        // Only a role change stores the new status and reaches updateMicStatus, which re-requests
        // the token.
        updateMicStatus(status)
    }

    /** 本地用户的麦克风（0 开，1 闭，2 被禁麦）：换过 token 后，在麦上（micType 为麦位）或房主开麦才推流 */
    fun updateMicStatus(status: Int) {
        isMicStatusDown = status == 0
        // Decided by micType and host status, not by onMicRole, so callers must update micType
        // before this runs.
        val onMic = micType > 0 || isRoomHost()
        // Local capture is switched right away; the role carried by the new token is applied
        // afterwards by the token callback.
        rtcEngine.enableLocalAudio(onMic)
        // The token callback receives 2 when the user should publish and 1 otherwise.
        NetService.getInstance(mContext).getAgoraToken(roomIdStatic, SetRtcRoleCallback(if (onMic) 2 else 1))
    }

    /**
     * Adapter: wraps a RoomJoinCallback as a JoinChatCallBack and forwards success and error.
     */
    fun createRoom(activity: FragmentActivity, callback: RoomJoinCallback) {
        createRoom(activity, object : JoinChatCallBack {
            override fun onSuc() {
                callback.onSuccess()
            }

            override fun onFail(msg: String) {
                callback.onError(msg)
            }
        })
    }

    fun createRoom(activity: FragmentActivity, callback: JoinChatCallBack) {
        // The dialog is shown before the request and CreateChatCallback dismisses it on request
        // errors, IM registration failure and the outcome of the host join.
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.show()
        NetService.getInstance(activity).createChat(CreateChatCallback(activity, loadingDialog, callback))
    }

    /**
     * 进房：先显示进房动画，动画解析完成后加入声网频道
     */
    fun joinRoomNetwork(activity: FragmentActivity, roomId: String, token: String, isHostJoin: Boolean, callback: JoinChatCallBack) {
        // roomIdStatic is set before any channel join, so isInRoom is already true while the
        // loading dialog runs.
        roomIdStatic = roomId
        // 新进的房间：麦位刷新前不在麦上
        onMicRole = false
        RoomHolder.roomId = roomId
        // Starts the room service with mContext; onRoomLeft stops it again.
        RoomServiceManager.getRoomService(mContext, false)
        agoraToken = token
        // Holds onRoomLeft back from finishing the party page until goOn reports back.
        setStaticRoomLoading(true)
        val loadingDialog = JoinRoomLoadingDialog()
        loadingDialog.arguments = Bundle().apply { putString("roomIcon", "") }
        // When the dialog continues, the join goes on with isHostJoin as the speaker flag, so a
        // host joins able to publish.
        loadingDialog.addGoOnCallback(JoinRoomGoOnCallback(activity, roomId, isHostJoin, loadingDialog, callback))
        loadingDialog.show(activity.supportFragmentManager)
    }

    fun joinRoomNetwork(context: Context, roomId: String, token: String, isHostJoin: Boolean = false, callback: RoomJoinCallback) {
        // The fallback cast requires the top activity to be a FragmentActivity; otherwise the cast
        // throws.
        val activity = context as? FragmentActivity ?: ActivityUtils.getTopActivity() as FragmentActivity
        joinRoomNetwork(activity, roomId, token, isHostJoin, object : JoinChatCallBack {
            override fun onSuc() {
                callback.onSuccess()
            }

            override fun onFail(msg: String) {
                callback.onError(msg)
            }
        })
    }

    fun joinAgoraChannel(context: Context, roomId: String, password: String, enableSpeaker: Boolean, callback: JoinChatCallBack) {
        // The flag is raised only around the synchronous engine calls below and cleared before the
        // room data request.
        isRtcJoining = true
        // The audio profile is set before joining so the channel starts with the stereo music
        // profile.
        rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_STANDARD_STEREO, Constants.AUDIO_SCENARIO_GAME_STREAMING)
        // Uses the token saved by joinRoomNetwork and the local uid.
        rtcEngine.joinChannel(agoraToken, roomId, password, UserManager.uid, ChannelMediaOptions())
        // Role 1 when joining as a speaker, 2 otherwise; local capture and stream muting follow
        // the same flag.
        rtcEngine.setClientRole(if (enableSpeaker) 1 else 2)
        rtcEngine.enableLocalAudio(enableSpeaker)
        rtcEngine.muteLocalAudioStream(!enableSpeaker)
        // Volume reports every 500 ms with smoothing 3; they arrive in
        // AgoraEventHandler.onAudioVolumeIndication.
        rtcEngine.enableAudioVolumeIndication(500, 3, false)
        isRtcJoining = false
        // The four-argument loadRoomData always fetches fresh room info and navigates to the party
        // page; it starts without waiting for the channel join event.
        loadRoomData(context, roomId, true, object : RoomJoinCallback {
            override fun onSuccess() {
                callback.onSuc()
            }

            override fun onError(msg: String) {
                callback.onFail(msg)
            }
        })
    }

    fun applyAudioEffect(effect: Int) {
        // Called with 0 after each successful channel join, which resets any preset chosen before.
        rtcEngine.setAudioEffectPreset(effect)
    }

    fun setEnableInEarMonitoring(enabled: Boolean) {
        rtcEngine.enableInEarMonitoring(enabled)
    }

    fun setRecordVolume(volume: Int) {
        // The value is stored first so onJoinChannelSuccess can reapply it after a rejoin.
        recordVolume = volume
        rtcEngine.adjustRecordingSignalVolume(volume)
    }

    fun muteAllRemote(muted: Boolean) {
        rtcEngine.muteAllRemoteAudioStreams(muted)
    }

    fun setHostUid(uid: Int) {
    }

    /**
     * Notifies over a copy of the list, so listeners may unregister while being notified.
     */
    fun notifyMinWindow() {
        //通知悬浮窗
        monitors.toList().forEach { it.onMin() }
    }

    fun addMonitor(listener: RoomStatusListener) {
        monitors.add(listener)
    }

    fun removeMonitor(listener: RoomStatusListener) {
        monitors.remove(listener)
    }

    /**
     * Depends only on roomIdStatic, which joinRoomNetwork sets and onRoomLeft clears.
     */
    fun isInRoom() = roomIdStatic.isNotEmpty()

    /** 离开房间后：退出声网频道，清空房间状态，通知悬浮窗，关闭房间页（换房间时房间页留着） */
    private fun onRoomLeft() {
        // Audio playback stops and the channel is left before any state is cleared, so nothing
        // keeps playing into a room the state no longer names.
        RtcAudioHelper.stop()
        rtcEngine.leaveChannel()
        // Every room-scoped flag is reset here, so the next room starts with no mic role, no
        // pending apply, no word ban and no room info.
        roomIdStatic = ""
        wordBannedRoomId = ""
        isMicStatusDown = false
        onMicRole = false
        micApplyPending = false
        chatRoomInfo = null
        RoomHolder.roomId = null
        ActivityHolder.holder.setJoined(false)
        RoomServiceManager.stopRoomService(mContext)
        gameInProgress = false
        selfCloseLive = false
        // Listeners run after the reset, so they already see isInRoom() as false.
        monitors.toList().forEach { it.onLeave() }
        // While a new room is loading, the party page is kept open and reused instead of being
        // finished.
        if (!roomLoading) ActivityHolder.getActivities().filterIsInstance<NewPartyRoomActivity>().forEach { it.finish() }
        EventBus.getDefault().post(LeaveRoomBean())
    }

    fun getRoomId() = roomIdStatic

    fun isGameInProgress() = gameInProgress

    /**
     * False while no room info is loaded, because the null host id never equals the local uid.
     */
    fun isRoomHost() = chatRoomInfo?.user_host?.user_id == UserManager.uid

    /**
     * 进房入口：先查询演唱状态，再申请录音权限后进房
     */
    fun joinChatWithPassword(context: Context, roomId: String, icon: String, callback: RoomJoinCallback) {
        // Joining one's own room counts as a host join; with no local user the comparison is
        // false.
        val isHostJoin = roomId == UserManager.getLocalUser()?.room_id
        NetService.getInstance(context).getUserSongStatusTag(roomId, JoinChatBeforeCallback(roomId, context, icon, isHostJoin, callback))
    }

    /**
     * 进房入口；该房间的进房请求被要求输入密码时，弹出密码框后带密码重新进房
     */
    fun joinChat(context: Context, roomId: String, callback: RoomJoinCallback) {
        // joiningRoomId holds an id only while a joinChatInternal request is unresolved, so the
        // password dialog appears only when the same room is asked for again during that time.
        if (roomId != joiningRoomId) {
            joinChatWithPassword(context, roomId, "", callback)
            return
        }
        val dialog = VerifyPwdDialog(context)
        // ShowPwdCallback gets the dialog, context and room id so the re-join can carry the typed
        // password.
        dialog.setOnClickListener(ShowPwdCallback(callback, dialog, context, roomId))
        dialog.show()
    }

    fun joinChat(context: Context, roomId: String, callback: JoinChatCallBack) {
        // Same as the icon variant with an empty icon.
        joinChat(context, roomId, "", callback)
    }

    fun joinChat(context: Context, roomId: String, icon: String, callback: JoinChatCallBack) {
        // Adapter: turns the RoomJoinCallback result into onSuc/onFail of the JoinChatCallBack.
        joinChatWithPassword(context, roomId, icon, object : RoomJoinCallback {
            override fun onSuccess() {
                callback.onSuc()
            }

            override fun onError(msg: String) {
                callback.onFail(msg)
            }
        })
    }

    fun joinChat(context: Context, roomId: String, password: String, icon: String, isHostJoin: Boolean, callback: RoomJoinCallback) {
        // Only RECORD_AUDIO is requested; JoinChatPermissionCallback receives everything needed to
        // go on with the join, including the password.
        XXPermissions.with(context).permission(arrayOf(Manifest.permission.RECORD_AUDIO))
            .request(JoinChatPermissionCallback(callback, context, roomId, isHostJoin, password))
    }

    fun joinChatInternal(context: Context, roomId: String, isHostJoin: Boolean, password: String = "", joinCallBack: RoomJoinCallback) {
        // Set before the request so a repeated joinChat for this room can find it in progress.
        joiningRoomId = roomId
        val callback = object : RoomJoinCallback {
            override fun onSuccess() {
                // Both outcomes clear the in-progress id before forwarding, so a later attempt
                // starts fresh.
                joiningRoomId = ""
                joinCallBack.onSuccess()
            }

            override fun onError(msg: String) {
                joiningRoomId = ""
                joinCallBack.onError(msg)
            }
        }
        // The server join result, along with the password, goes to JoinChatCallback.
        NetService.getInstance(context).joinChat(roomId, password, JoinChatCallback(roomId, context, isHostJoin, callback, password))
    }

    fun leaveRoom(callback: ChatRoomLeaveRoomCallBack? = null) {
        // Requires loaded room info (the !! throws otherwise) and checks song status for that room
        // id before leaving.
        NetService.getInstance(mContext).getUserSongStatusTag(chatRoomInfo!!.room_id, LeaveRoomCallback(callback))
    }

    fun leaveChat(callback: ChatRoomLeaveRoomCallBack?) {
        // Skips the song-status check and asks the server to leave roomIdStatic directly.
        NetService.getInstance(mContext).leaveRoom(roomIdStatic, LeaveChatCallback2(callback))
    }

    /**
     * Song-status step of leaving: only a failed query stops the leave early, with a toast and no
     * call to the caller's callback.
     */
    private class LeaveRoomCallback internal constructor(private val callback: ChatRoomLeaveRoomCallBack?) : Callback<UserSongStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UserSongStatusBean, nextPage: Int) {
            // 正在演唱时先确认是否放弃演唱身份
            if (bean.song_status == 1) {
                // The dialog goes on the top activity; choosing to keep singing runs nothing, so
                // the user stays in the room.
                CommonDialog(ActivityUtils.getTopActivity())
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

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

    }

    /**
     * Result of the server leave: success tears down IM and local room state, failure leaves
     * everything as it was.
     */
    private class LeaveChatCallback2(private val callback: ChatRoomLeaveRoomCallBack?) : Callback<UniqueIdBean>() {

        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UniqueIdBean, nextPage: Int) {
            ActivityHolder.setLeaving(false)
            // The IM room is left using roomIdStatic before onRoomLeft clears it; reversing the
            // two would pass the cleared id.
            AppManager.leaveChatRoom(
                roomIdStatic,
                LeaveChatAfterMsgCallback()
            )
            onRoomLeft()
            // The caller hears of success only after the local state has been reset.
            callback?.leaveSucceed()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // State is untouched here, so the user is still counted as in the room.
            callback?.leaveFail()
            ToastHelper.showToast(mContext, msg)
        }

    }

    fun loadRoomData(
        context: Context,
        roomId: String,
        navigateToParty: Boolean,
        callback: RoomJoinCallback
    ) {
        // No cache check: this overload always asks the server, unlike the five-argument one.
        NetService.getInstance(context).getRoomInfoById(roomId, LoadRoomDataFallbackCallback(navigateToParty, context, callback))
    }

    /**
     * Success stores the room info and either opens the party page or tells the floating window to
     * minimize; any failure is reported with a fixed message instead of the server's.
     */
    class LoadRoomDataFallbackCallback(
        private val navigateToParty: Boolean,
        private val context: Context,
        private val callback: RoomJoinCallback
    ) :
        Callback<ChatRoomInfo>() {
        override fun onSuccess(code: Int, bean: ChatRoomInfo, nextPage: Int) {
            chatRoomInfo = bean
            if (navigateToParty) {
                ARouter.getInstance().build("/room/party").navigation(context)
            } else {
                notifyMinWindow()
            }
            setHostUid(bean.user_host.user_id)
            callback.onSuccess()
        }

        override fun isAlive(): Boolean {
            return true
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            callback.onError("获取房间信息失败～")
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

        // Cache hit: room info for this id is already loaded, so no request is made and success is
        // reported at once.
        if (chatRoomInfo != null && TextUtils.equals(chatRoomInfo!!.room_id, roomId)) {
            if (navigateToParty) {
                ARouter.getInstance().build("/room/party").navigation(context)
                // After starting navigation, whatever ActivityHolder reports as current is
                // finished.
                val activity = ActivityHolder.getCurrentActivity()
                activity?.finish()
            }
            callback.onSuccess()
        } else {
            // Cache miss: the room info is fetched and handled by LoadRoomDataCallback.
            NetService.getInstance(context).getRoomInfoById(roomId, LoadRoomDataCallback(navigateToParty, context, callback))
        }
    }

    /**
     * Does the same as LoadRoomDataFallbackCallback but is private to this object.
     */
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
            callback.onSuccess()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            callback.onError("获取房间信息失败～")
        }

        override fun isAlive(): Boolean {
            return true
        }

    }

    /**
     * Writes the returned seat type into the caller's info object, then broadcasts LOCK_MIC with
     * info as the target.
     */
    class LockMicCallback(private val info: UserInfo, private val context: Context) :
        Callback<MicStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: MicStatusBean, nextPage: Int) {
            info.type = bean.type
            sendMsgToUser(MsgType.LOCK_MIC, "", roomIdStatic, userInfo = info)
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastHelper.showToast(context,msg)
        }

    }

    /**
     * Checks the song status before a mic change; a singer must confirm giving up singing before
     * doBdMicCtrl runs.
     */
    class MicControlCallback(private val micIndex:Int,private val mute: Boolean,private val lock:Boolean,private val listener:RoomActionListener?) : Callback<UserSongStatusBean>() {
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, bean: UserSongStatusBean, nextPage: Int) {
            // 正在演唱时先确认是否放弃演唱身份
            if (bean.song_status == 1) {
                CommonDialog(ActivityUtils.getTopActivity())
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
            ToastUtils.showShort(msg)
        }

    }
    /**
     * On success the host has removed info from the mic: its type is reset to 0 and REMOVE_MIC is
     * broadcast; errors go to onSubmit and a toast.
     */
    class MicControlHostCallback(private val listener: RoomActionListener?,private val info:UserInfo,private val context: Context):Callback<MicStatusBean>(){
        override fun isAlive(): Boolean = true

        override fun onSuccess(code: Int, bean: MicStatusBean, nextPage: Int) {
            listener?.onCancel()
            info.type = 0
            sendMsgToUser(
                MsgType.REMOVE_MIC,
                "",
                roomIdStatic, userInfo = info
            )
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            listener?.onSubmit(msg)
            ToastHelper.showToast(context,msg)
        }
    }


    /**
     * Proceeds on any grant, since isAll is not checked; only a full denial reports the
     * create-room error.
     */
    class CreateRoomPermissionListener(
        private val activity: FragmentActivity,
        private val callback: RoomJoinCallback
    ) : OnPermission {
        override fun hasPermission(granted: List<String>?, isAll: Boolean) {
            createRoom(activity, callback)
        }

        override fun noPermission(denied: List<String>?, quick: Boolean) {
            callback.onError("获取权限失败，无法创建直播间")
        }
    }

    /**
     * Only errors surface, as a toast; success does nothing.
     */
    class CutSongCallback : Callback<BaseBean>() {
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

        override fun onSuccess(
            nextPage: Int,
            bean: BaseBean,
            code: Int
        ) {
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * Reply to a mic change: bean.type 0 means the user went up and is given seat bean.way, any
     * other type means they went down.
     */
    class DoMicCtrlCallback(
        private val listener: RoomActionListener?,
        private val isFromHost: Boolean,
        private val showDialog: Boolean
    ) : Callback<MicStatusBean>() {
        override fun onSuccess(
            nextPage: Int,
            bean: MicStatusBean,
            code: Int
        ) {
            // onCancel signals success to the listener, the same convention as
            // MicControlHostCallback.
            listener?.onCancel()
            ChatRoomManager.statusBean.status = bean.status
            // The only mic callback that also stores morstatus.
            ChatRoomManager.morStatus = bean.morstatus
            if (!isFromHost) {
                if (bean.type == 0) {
                    micType = bean.way
                    // The nickname comes from getLocalUser() with !!, so these broadcasts require
                    // a logged-in local user.
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        UserManager.getLocalUser()!!.nickname + "上麦了",
                        roomIdStatic
                    )
                    // Only the self path with showDialog set tells the user they were carried onto
                    // the mic.
                    if (showDialog) {
                        val dialog = CommonDialog(ActivityUtils.getTopActivity())
                        dialog.setTitle("友情提示")
                        dialog.setMessage("你已被抱上麦，快去聊天吧")
                        dialog.setPositiveButton("确定") { dialog.dismiss() }
                        dialog.show()
                    }
                } else {
                    micType = 0
                    sendMsgToUser(
                        MsgType.DOWN_FROM_MIC,
                        UserManager.getLocalUser()!!.nickname + "下麦了",
                        roomIdStatic
                    )
                }
            } else {
                // For host-driven replies only going up is handled; a down reply changes nothing
                // beyond the status fields.
                if (bean.type == 0) {
                    micType = bean.way
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        UserManager.getLocalUser()!!.nickname + "上麦了",
                        roomIdStatic
                    )
                }
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // onSubmit carries the error text to the listener, and the message is toasted as well.
            listener?.onSubmit(msg)
            ToastUtils.showShort(msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * Same handling as DoMicCtrlCallback except that morStatus is left unchanged.
     */
    class DoBdMicCtrlCallback(
        private val listener: RoomActionListener?,
        private val isFromHost: Boolean,
        private val showDialog: Boolean
    ) : Callback<MicStatusBean>() {
        override fun onSuccess(
            nextPage: Int,
            bean: MicStatusBean,
            code: Int
        ) {
            listener?.onCancel()
            ChatRoomManager.statusBean.status = bean.status
            if (!isFromHost) {
                if (bean.type == 0) {
                    micType = bean.way
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        UserManager.getLocalUser()!!.nickname + "上麦了",
                        roomIdStatic
                    )
                    if (showDialog) {
                        val dialog = CommonDialog(ActivityUtils.getTopActivity())
                        dialog.setTitle("友情提示")
                        dialog.setMessage("你已被抱上麦，快去聊天吧")
                        dialog.setPositiveButton("确定") { dialog.dismiss() }
                        dialog.show()
                    }
                } else {
                    micType = 0
                    sendMsgToUser(
                        MsgType.DOWN_FROM_MIC,
                        UserManager.getLocalUser()!!.nickname + "下麦了",
                        roomIdStatic
                    )
                }
            } else {
                if (bean.type == 0) {
                    micType = bean.way
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        UserManager.getLocalUser()!!.nickname + "上麦了",
                        roomIdStatic
                    )
                }
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            listener?.onSubmit(msg)
            ToastUtils.showShort(msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * Radio-room reply: type 0 up, 1 down, 2 queued waiting for the host; other types only update
     * the status.
     */
    class DoRadioMicCtrlCallback(
        private val isFromHost: Boolean,
        private val listener: RoomActionListener?,
        private val onRetry: () -> Unit
    ) : Callback<MicStatusBean>() {
        override fun onSuccess(
            nextPage: Int,
            bean: MicStatusBean,
            code: Int
        ) {
            ChatRoomManager.statusBean.status = bean.status
            if (!isFromHost) {
                when (bean.type) {
                    0 -> {
                        micType = bean.way
                        sendMsgToUser(
                            MsgType.UP_TO_MIC,
                            bean.apply_number.toString(),
                            roomIdStatic
                        )
                        listener?.onCancel()
                    }

                    1 -> {
                        micType = 0
                        sendMsgToUser(
                            MsgType.DOWN_FROM_MIC,
                            UserManager.getLocalUser()!!.nickname + "下麦了",
                            roomIdStatic
                        )
                        listener?.onCancel()
                    }

                    // Queued users get no onCancel, so the listener is not told the action is
                    // finished.
                    2 -> {
                        sendMsgToUser(
                            MsgType.APPLY_MIC,
                            bean.apply_number.toString(),
                            roomIdStatic
                        )
                        ToastUtils.showShort("已成功加入上麦队列，等待主持通过~")
                    }
                }
            } else {
                if (bean.type == 0) {
                    micType = bean.way
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        bean.apply_number.toString(),
                        roomIdStatic
                    )
                }
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // The listener always hears the error first; code 1502 runs onRetry without a toast,
            // other codes are toasted.
            listener?.onSubmit(msg)
            if (code == 1502) {
                onRetry()
            } else {
                ToastUtils.showShort(msg)
            }
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * Open so callers can subclass it and react to success; by default only errors are toasted.
     */
    open class FinishBdGameCallback : Callback<BaseBean>() {
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

        override fun onSuccess(
            nextPage: Int,
            bean: BaseBean,
            code: Int
        ) {

        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * Ignores both results, for sends whose outcome does not matter.
     */
    class NoopMsgCallback : MsgManager.MsgCallBack {
        override fun onSendSuc() {
        }

        override fun onSendFail(code: Int, msg: String?) {
        }
    }

    /**
     * Create-room flow: the server creates the room, then its IM chat room is registered; only
     * after that succeeds does the user enter as host.
     */
    class CreateChatCallback constructor(
        private val activity: FragmentActivity, private val loadingDialog: LoadingDialog,
        private val callback: JoinChatCallBack
    ) : Callback<CreateChatBean>() {

        override fun onSuccess(nextPage: Int, bean: CreateChatBean, code: Int) {
            MsgManager.registerChatRoomCallback(bean.room_id, object : MsgManager.MsgCallBack {
                override fun onSendSuc() {
                    // Room type 0 is forced for a newly created room.
                    ChatRoomManager.setRoomType(0)
                    val user = UserManager.getLocalUser()
                    // The new room id is saved on the local user, which makes joinChatWithPassword
                    // treat later joins to it as host joins; !! requires a local user.
                    user!!.room_id = bean.room_id
                    UserManager.saveLocalUser(user)
                    ActivityHolder.setRoomActive(true)
                    GiftManager.getInstance().initGiftCache(activity.applicationContext, bean.room_id)
                    // Joins as host (isHostJoin true), so the channel is joined as a speaker.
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

                // IM registration failed: the caller is told with the code, and the server is
                // notified about the room; the result of that notice is ignored.
                override fun onSendFail(code: Int, msg: String?) {
                    loadingDialog.dismiss()
                    callback.onFail("创建房间失败，错误码 $code $msg")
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

        /**
         * The loading dialog is dismissed before any branch so it never stays up.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            loadingDialog.dismiss()
            // 1003: the user has not passed real-name authentication
            if (code == 1003) {
                ToastUtils.showShort("请先实名认证！")
                // For 1003 the caller's callback is not called; the authentication dialog takes
                // its place.
                AuthenticationTipDialog().show(activity.supportFragmentManager)
            } else {
                callback.onFail(msg)
            }
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * roomName receives the room id that joinRoomNetwork passes.
     */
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
                        // The loading flag is cleared before dismissing on both outcomes, so
                        // onRoomLeft can finish the party page again.
                        ChatRoomManager.setStaticRoomLoading(false)
                        loadingDialog.dismiss()
                        callback.onSuc()
                    }

                    override fun onFail(msg: String) {
                        ChatRoomManager.setStaticRoomLoading(false)
                        loadingDialog.dismiss()
                        // A failure with an empty message is swallowed: the caller is not
                        // notified.
                        if (msg.isNotEmpty()) {
                            callback.onFail(msg)
                        }
                    }
                }
            )
        }
    }

    /**
     * Only errors surface, as a toast using mContext.
     */
    class UniqueIdCallback : Callback<UniqueIdBean>() {
        override fun onSuccess(nextPage: Int, bean: UniqueIdBean, code: Int) {
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastHelper.showToast(ChatRoomManager.mContext, msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * IRtcEngineEventHandler 响应事件
     */
    class AgoraEventHandler : IRtcEngineEventHandler() {
        /**
         * Engine callbacks arrive off the main thread; the work is posted to the main looper
         * before it touches roomCallback or the UI.
         */
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
            Handler(Looper.getMainLooper()).post { reportVolumes(speakers) }
        }

        private fun reportVolumes(speakers: Array<out AudioVolumeInfo>) {
            // roomCallback is read once into a local, so one report goes to one callback even if
            // the field changes meanwhile.
            val callback = roomCallback
            if (callback != null) {
                val volumes: MutableMap<Int, Int> = HashMap()
                for (info in speakers) {
                    // Example: speakers uid 0 volume 120 and uid 42 volume 30, with local user id
                    // 7, give {7: 120, 42: 30}; uid 0 is dropped if no local user is stored.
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
            // Every successful join resets the effect preset and ear monitoring and reapplies the
            // saved recording volume.
            ChatRoomManager.applyAudioEffect(0)
            ChatRoomManager.setEnableInEarMonitoring(false)
            ChatRoomManager.setRecordVolume(ChatRoomManager.recordVolume)
            // Remote audio is unmuted only when the join event arrives after joinAgoraChannel has
            // cleared isRtcJoining.
            if (!ChatRoomManager.isRtcJoining) {
                ChatRoomManager.muteAllRemote(false)
            }
        }

        override fun onRequestToken() {
            super.onRequestToken()
            // A token that is missing is handled by re-running updateMicStatus with the saved
            // status, which requests a new token for the current role.
            ChatRoomManager.updateMicStatus(ChatRoomManager.statusBean.status)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            // Same path as onRequestToken, run before the current token expires.
            ChatRoomManager.updateMicStatus(ChatRoomManager.statusBean.status)
        }

        override fun onAudioMixingFinished() {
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

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // Only a failed connection while still in a room triggers reconnect.
            if (state == Constants.CONNECTION_STATE_FAILED && isInRoom()) reconnect()
        }

        override fun onRtcStats(stats: RtcStats) {
            // without a network connection a fixed delay of 360 is reported
            netDelayCallback?.onUpdateDelay(if (NetworkUtils.isConnected()) stats.lastmileDelay else 360)
        }

        private fun notifyMixingFinished() {
            // Runs on the main thread, posted from onAudioMixingFinished.
            RtcAudioHelper.onMixingFinished()
        }


    }

    /** 以本地用户的身份在当前房间发一条文字 */
    fun sendText(text: String) = sendMsgToUser(MsgType.TEXT_MSG, text, roomIdStatic)

    /**
     * False when there is no room info or no manager list.
     */
    fun isRoomManager() = chatRoomInfo?.managers?.contains(UserManager.uid) == true

    /** 房主设置或取消了 user 的管理（电台房为主持），role 为其现在的身份：告知房间 */
    fun setRoleNotify(role: Int, user: UserInfo) {
        // Example: roomType 2, role 1, nickname A gives "将A设为主持"; any role other than 1 gives the
        // cancel wording.
        val name = if (roomType == 2) "主持" else "管理"
        val content = if (role == 1) "将${user.nickname}设为$name" else "取消了${user.nickname}的$name"
        sendMsgToUser(MsgType.TEXT_MSG, content, roomIdStatic, userInfo = user)
    }

    // ---------------------------------------------------------------- 房间页的状态

    /** 1号麦上的用户（电台房的主持），0 为空麦 */
    var firstMicHostId = 0

    /** 我在电台主持粉丝团里的勋章 */
    var guardMedal = ""
        /**
         * Written only through setGuardMedal, which turns null into an empty string.
         */
        private set

    fun setGuardMedal(medal: String?) {
        guardMedal = medal ?: ""
    }

    /** 本次在房间里的消息（历史、公告与收到的消息），最小化后回到房间时仍在 */
    val wordList = ArrayList<MsgBean>()
    /**
     * Room that wordList belongs to; addAllWordList compares it with roomIdStatic.
     */
    private var wordListRoomId = ""

    /** 服务器时间（秒）；没有对时，取本机时间 */
    fun getServerCurrentTime(): Long = System.currentTimeMillis() / 1000

    /** 麦上聊天显示的时长（毫秒） */
    fun getChatShowTime(): Long = 3000L

    /** 声网频道是否就是显示的这个房间 */
    fun isSameChannel() = roomIdStatic.isNotEmpty() && roomIdStatic == chatRoomInfo?.room_id

    /**
     * 0 means an empty seat, so it never matches, not even for a uid of 0.
     */
    fun isFirstMicHost() = firstMicHostId != 0 && firstMicHostId == UserManager.uid

    /** 房间页显示了：通知悬浮窗收起 */
    fun notifyInRoom() {
        // Notifies over a copy of the listener list.
        monitors.toList().forEach { it.inRoom() }
    }

    /** 以本地用户的身份组一条房间消息（不发送） */
    fun buildMsgBean(type: MsgType, content: String, room_id: String): MsgBean {
        val user = UserManager.getLocalUser()
        // The sender is the local uid, with nickname and face falling back to empty strings when
        // no local user is stored; the target is an empty UserInfo.
        val from = UserInfo(UserManager.uid, user?.nickname ?: "", user?.face ?: "")
        return MsgBean(type, content, from, UserInfo(), chatId = room_id)
    }

    /** 以本地用户的身份发一条房间消息，发出后本机的房间页也收到它 */
    fun sendMsg(type: MsgType, content: String, roomId: String) = sendMsgToUser(type, content, roomId)

    /** 骰子、纸牌表情：随机摇出点数发到房间，本机的房间页先收到；发送失败时重发 */
    fun sendGameResult(emoji: EmojiItemBean) {
        // nextInt's upper bound is exclusive: type 1 gives 1 to 6, any other type gives 0 to 8.
        val point = if (emoji.type == 1) Random.nextInt(1, 7) else Random.nextInt(0, 9)
        val bean = buildMsgBean(MsgType.EMOJI, point.toString(), roomIdStatic).copy(emoji = emoji)
        val json = Gson().toJson(bean)
        // Local listeners get the result before sending, so the roller sees it even if the send is
        // slow or fails.
        MsgManager.msgListener.toList().forEach { it.onNewMsg(json) }
        // Sending goes through SendGameResultCallback, which holds the room id and the bean.
        MsgManager.sendMessage(roomIdStatic, json, SendGameResultCallback(roomIdStatic, bean))
    }

    /** 游戏表情消息的点数图，别的消息为 null */
    fun gameResultRes(bean: MsgBean): Int? = when (bean.emoji?.type) {
        // Dice content 1 to 6 maps to index 0 to 5; content that is not a number makes toInt
        // throw.
        1 -> DiceUtil.diceResult[bean.content.toInt() - 1]
        // The other game's content 0 to 8 is used as the index directly.
        2 -> MxjUtil.mxjResult[bean.content.toInt()]
        else -> null
    }

    /** 发到房间、点名 toUsers 这些用户的消息 */
    fun sendMsg(type: MsgType, content: String, roomId: String, gift: MsgGiftBean?, toUsers: ArrayList<Int>) {
        // Targets the listed users through to_users, keeps the default empty to_obj, and goes out
        // with the broadcast callback.
        val bean = buildMsgBean(type, content, roomId).copy(gift = gift, to_users = toUsers)
        MsgManager.sendMessage(roomId, Gson().toJson(bean), SendMsgBroadcastCallback(bean))
    }

    /** 房间公告，作为一条消息显示在消息列表里 */
    fun getNoticeMsgBean(note: String) =
        MsgBean(MsgType.TEXT_MSG, note, UserInfo(nickname = "房间公告"), UserInfo(), chatId = roomIdStatic)

    fun addAllWordList(list: List<MsgBean>) {
        // The list is reset when the room changes; for example, messages added in room A are
        // dropped on the first add in room B.
        if (wordListRoomId != roomIdStatic) {
            wordList.clear()
            wordListRoomId = roomIdStatic
        }
        wordList.addAll(list)
    }

    /**
     * Single-message form of addAllWordList, with the same room check.
     */
    fun addWordList(bean: MsgBean) = addAllWordList(listOf(bean))

    /**
     * 房主关闭房间：服务器关闭后退出IM群与声网频道，关闭房间页
     */
    fun closeChat(activity: Activity, reason: String) {
        // Falls back to an empty icon when the room info or host info is missing.
        val icon = chatRoomInfo?.host_info?.icon ?: ""
        // Set before the request, so close events that follow can be recognized as the user's own.
        selfCloseLive = true
        // Radio rooms (type 2) use the radio close callback; every other type uses the room one.
        NetService.getInstance(activity).closeChat(roomIdStatic, reason,
            if (roomType == 2) CloseLiveForManagerRadioCallback(icon) else CloseLiveForManagerRoomCallback(icon))
    }

    /** 自己关闭了房间，关闭成功前为真 */
    private var selfCloseLive = false

    /**
     * Lets close handling outside this object set or clear the flag.
     */
    fun setSelfCloseLive(close: Boolean) {
        selfCloseLive = close
    }

    /** 声网断线重连失败：退出频道，服务器允许时带房间密码重新进入 */
    fun reconnect() {
        // Without a current activity nothing happens, and the channel is not left.
        val activity = ActivityHolder.getCurrentActivity() ?: return
        // The channel is left before the reconnection request, so a rejoin starts clean.
        rtcEngine.leaveChannel()
        NetService.getInstance(activity).reconnection(roomIdStatic, ReconnectCallback(activity, roomIdStatic, object : RoomActionListener {
            override fun onCancel() {}

            // Errors from the reconnection are only toasted; cancel does nothing.
            override fun onSubmit(msg: String) = ToastUtils.showShort(msg)
        }))
    }

    /** 房间关闭后：不再听房间里的声音，退出IM群与声网频道，关闭房间页 */
    fun setRemoteMuted() {
        // Remote audio is muted first so nothing from the closed room is heard during teardown.
        muteAllRemote(true)
        // The IM room is left with roomIdStatic before onRoomLeft clears it.
        AppManager.leaveChatRoom(roomIdStatic, LeaveChatAfterMsgCallback())
        onRoomLeft()
    }

    // ---------------------------------------------------------------- 房主与管理员对麦与用户的管理

    /** 禁麦或解除禁麦 */
    fun banMic(context: Context, info: UserInfo) {
        // The server decides whether this bans or lifts the ban; BanMicCallback gets the user and
        // context.
        NetService.getInstance(context).banMic(roomIdStatic, info.user_id, BanMicCallback(info, context))
    }

    /** type 0 禁麦，其余为禁言；再做一次即解除 */
    fun banUser4Host2(context: Context, info: UserInfo, type: Int) {
        // The type is passed both to the server and to BanUser4HostCallback.
        NetService.getInstance(context).banUser4Host(roomIdStatic, info.user_id, type, BanUser4HostCallback(type, info, context))
    }

    /** 麦上的（micType 为麦位）抱下麦，不在麦上的抱上空麦位 */
    fun switchMic(context: Context, micType: Int, info: UserInfo) {
        // Action 0 removes a seated user and -1 puts an unseated one on a free seat; no listener
        // is passed.
        val action = if (micType > 0) 0 else -1
        NetService.getInstance(context).micHostAction(roomIdStatic, info.user_id, action, MicHostActionCallback(null, action, info, context))
    }

    /** 麦位倒计时：json 为 {"麦位":秒数} */
    fun setWheatDownTime2(json: String) {
        // The JSON is passed to the server unchanged.
        NetService.getInstance(mContext).setWheatDownTime(roomIdStatic, json, SetWheatDownTimeCallback())
    }

    fun cancelWheatDownTime2(micType: Int) {
        // Cancels the countdown for the given seat; the callback keeps the seat number.
        NetService.getInstance(mContext).cancelWheatDownTime(roomIdStatic, micType, CancelWheatDownTimeCallback(micType))
    }

    /** 清除麦位魅力值：麦位序号，9 为全部 */
    fun clearMike2(context: Context, micIndex: Int) {
        // The seat number, or 9 for all seats, goes to the server and to ClearMikeCallback.
        NetService.getInstance(context).clearMike(roomIdStatic, micIndex, ClearMikeCallback(micIndex, context))
    }

    /**
     * Stores the mic status that the token-refresh handlers later reuse.
     */
    fun setStaticUserStatus(status: Int) {
        statusBean.status = status
    }

    // ---------------------------------------------------------------- 上麦方式、公屏与禁言

    /** 0 自由上麦，1 邀请上麦 */
    private var roomWay = 0
    /** 0 公屏开放，1 公屏关闭 */
    private var chatStatus = 0
    /** 本地用户被禁言的房间 */
    var wordBannedRoomId = ""

    fun getRoomWay() = roomWay

    /**
     * Only this setter changes roomWay; changeRoomWay does not.
     */
    fun setRoomWay(way: Int) {
        roomWay = way
    }

    /** 房主开关自由上麦 */
    fun changeRoomWay(context: Context) {
        // Asks for the opposite of the local value: 0 requests 1, anything else requests 0.
        NetService.getInstance(context).setRoomWay(roomIdStatic, if (roomWay == 0) 1 else 0, FreeMicUpCallback())
    }

    fun getChatStatus() = chatStatus

    /** 房主开关公屏，房间里的人随 OPEN_CHAT / CLOSE_CHAT 改变公屏状态 */
    fun setChatStatus(status: Int) {
        // Sends the request only; the local value changes through updateChatStatus.
        NetService.getInstance(mContext).setRoomChatStatus(roomIdStatic, status, CloseChatCallback(status))
    }

    fun updateChatStatus(status: Int) {
        // Stores the public-chat state locally without contacting the server.
        chatStatus = status
    }

    /** 房内PK显示时为真 */
    private var fansGroupEnabled = false

    fun setFansGroupEnabled(enabled: Boolean) {
        fansGroupEnabled = enabled
    }

    /** 跨房PK：把本房间的声音转发到对方房间的频道 */
    fun startChannelMediaRelay(bean: PKDetailBean) {
        // The side whose room_id matches the current room is this room, otherwise the invitee is;
        // peer is the other side, compared by identity.
        val mine = if (bean.inviter.room_id == roomIdStatic) bean.inviter else bean.invitee
        val peer = if (mine === bean.inviter) bean.invitee else bean.inviter
        val config = ChannelMediaRelayConfiguration()
        // The source is this channel, using this side's source_token and uid 0.
        config.setSrcChannelInfo(ChannelMediaInfo(null, mine.source_token, 0))
        // The destination is the peer's room, using this side's target_token and the local uid.
        config.setDestChannelInfo(peer.room_id, ChannelMediaInfo(peer.room_id, mine.target_token, UserManager.uid))
        rtcEngine.startChannelMediaRelay(config)
    }
}
