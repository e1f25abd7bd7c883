/*
 * Drives the party room screen from three sources. REST calls (getChatInfo, getMicList,
 * getRoomHistoryMsg) redraw the header, seats and message list. Raw room messages arrive from
 * AppManager, and onNewMsg parses them and routes them through onUpdate. ChatRoomManager callbacks
 * report speaking volume, network delay and music state. refreshRoom is the entry point after
 * entering or switching rooms: it restarts the per-second timer when the room changed and reloads
 * the header, seats and history. Each seat load also rebuilds seats, which maps user ids to seat
 * numbers for gift animations and for GiftManager's receiver list. releaseResources, called from
 * onDestroyView, removes the message listener and clears each ChatRoomManager callback only while
 * it still points here.
 */
package com.renvania.room.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.PKDetailBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.db.MusicBean
import com.renvania.base.bean.GiftInfoBean
import com.renvania.base.bean.event.ShowRadioGroupFansBean
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.bean.event.UserCardEvent
import com.renvania.gift.GiftManager
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.base.widget.ChatLineRecyclerView
import com.google.gson.reflect.TypeToken
import com.renvania.room.ChatRoomManager
import com.renvania.room.OpenMicCallback
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.callback.ChatRoomOnLiveFinishCallBack
import com.renvania.room.callback.ChatRoomOnNetDelayCallBack
import com.renvania.room.callback.ChatRoomUpdateViewCallBack
import com.renvania.room.ui.adapter.WordListAdapter
import com.renvania.room.ui.callback.CPMicClickListener
import com.renvania.room.ui.callback.MicClickListener
import com.renvania.room.ui.callback.RadioMicClickListener
import com.renvania.room.ui.callback.WordClickListener
import com.renvania.room.ui.dialog.AttentionTipDialog
import com.renvania.room.ui.dialog.EmojiDialog
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.CatchStarDialog
import com.renvania.room.ui.dialog.GiftDialog
import com.renvania.room.ui.dialog.InviteGameDialog
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.MicCharmDialog
import com.renvania.room.ui.dialog.RadioClearMikeDialog
import com.renvania.room.ui.dialog.RoomNoticePop
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.MsgListDialog
import com.renvania.room.ui.dialog.PKRoomListDialog
import com.renvania.room.ui.dialog.PkAnimDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.WaitSingDialog
import com.renvania.room.ui.grabsugar.GrabSugarDialog
import com.renvania.room.widget.CPMicView
import com.renvania.room.widget.CurrentRoomPKView
import com.renvania.room.widget.MicItemView
import com.renvania.room.widget.RadioMicView
import com.renvania.room.widget.YpMicView
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 派对房页：房间资料（名称、ID、在线人数、公告）、房间类型对应的麦位、消息列表（进房时的历史，之后收到的房间消息），
 * 底部的输入、表情、私信与礼物按钮
 */
class ChatRoomFragment : BaseFragment(), ChatRoomUpdateViewCallBack, ChatRoomOnLiveFinishCallBack, MsgListener,
    MicClickListener, CPMicClickListener, WordClickListener, ChatRoomOnNetDelayCallBack {

    /** 房间资料，进房后由 getChatInfo 取得 */
    var hostInfo: HostInfoBean? = null

    /**
     * Created on first use and kept for the fragment's lifetime. This fragment is its
     * WordClickListener, so nickname taps return to onUserItemClick.
     */
    val wordListAdapter by lazy { WordListAdapter(this) }

    /** 进房多少秒后核对一次1号麦；电台房进房多少秒后提示收藏 */
    var firstMicDelaySeconds = 60
    var radioMicDelaySeconds = 120
    var pendingCollectTips = 1

    /**
     * Evaluated on every read, so it reflects the fragment's current state.
     */
    val isLive get() = isFragmentAlive()

    /**
     * Moves message and delay handling onto the main thread before any view is touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** 声网的音量回报：说话的麦位显示音波 */
    private val volumeCallback = object : JoinChatCallBack {
        override fun onSuc() {}

        override fun onFail(msg: String) {}

        override fun onVolumeIndication(volumes: Map<Int, Int>) {
            // Reports that arrive after the view is gone are dropped.
            val root = view ?: return
            // 声网分两次回报：本地用户一次，远端说话的人一次
            val local = volumes.keys == setOf(UserManager.uid)
            root.findViewById<YpMicView>(R.id.mic_rv).onVolumeIndication(volumes, local)
            root.findViewById<RadioMicView>(R.id.radio_mic_rv).onVolumeIndication(volumes, local)
            val hostId = ChatRoomManager.chatRoomInfo?.user_host?.user_id ?: 0
            // Only the matching kind of report updates the host seat: local reports when the host
            // is the viewer, remote reports otherwise. For example, host 5 and viewer 5 with a
            // remote report gives true != false, so the method returns and the wave is untouched.
            if ((hostId == UserManager.uid) != local) return
            root.findViewById<MicItemView>(R.id.host_info_ll).apply {
                // A host missing from the map counts as volume 0, so the wave stops.
                if ((volumes[hostId] ?: 0) > 0) startVoiceWave() else stopVoiceWave()
            }
        }
    }
    /**
     * One Gson instance serves every message parse in this fragment.
     */
    private val gson = Gson()

    /** 每秒一次的房间计时（tickRoomTimer）：PK与麦位的刷新 */
    private var roomTimer: Job? = null
    /**
     * The room the running timer was started for. refreshRoom compares it with the current room to
     * decide whether to restart.
     */
    private var timedRoom = ""

    /** 进房多少秒后提示关注房主 */
    private val attentionSeconds = 60
    /**
     * Set by releaseResources and cleared by refreshRoom. Posted messages check it, so a message
     * queued before release is not applied.
     */
    private var released = false

    /** 麦上的人所在的麦位（主持 0） */
    private val seats = HashMap<Int, Int>()

    override fun getLayoutId() = R.layout.room_fragment_chat_room

    /**
     * Wires every control, then registers for room messages, delay and volume, and ends with
     * refreshRoom. Because the view exists by then, that first refresh also starts the timer.
     */
    override fun initView(view: View) {
        view.findViewById<View>(R.id.more_iv).setOnClickListener { (activity as? NewPartyRoomActivity)?.showDrawerView() }
        // 房间设置的结果由房间页的 onActivityResult 收到
        view.findViewById<View>(R.id.setting_iv).setOnClickListener {
            // The room type comes from hostInfo, falling back to 1 before the header has loaded.
            ARouter.getInstance().build("/app/room_setting").withString("mChatId", ChatRoomManager.getRoomId())
                .withInt("type", hostInfo?.type ?: 1).navigation(requireActivity(), REQUEST_ROOM_SETTING)
        }
        view.findViewById<View>(R.id.apply_mic_tv).setOnClickListener { showApplyList() }
        // 房主：开房内PK（未开始的PK面板），邀请别的房间PK
        view.findViewById<View>(R.id.room_pk_tv).setOnClickListener {
            // Opens the PK panel from its current data only when the panel is not already visible.
            view.findViewById<CurrentRoomPKView>(R.id.cur_room_pk).apply { if (visibility != View.VISIBLE) showViewByRoleAndStatus(getPkInfoData()) }
        }
        view.findViewById<View>(R.id.invite_pk_tv).setOnClickListener { PKRoomListDialog().show(childFragmentManager) }
        view.findViewById<View>(R.id.exit_iv).setOnClickListener { (activity as? NewPartyRoomActivity)?.showExitWays(it) }
        view.findViewById<View>(R.id.notice_tv).setOnClickListener { RoomNoticePop(requireContext(), it, hostInfo?.note ?: "") }
        view.findViewById<View>(R.id.online_tv).setOnClickListener {
            RoomUsersDialog().apply {
                setItemClickListener(object : RoomUsersDialog.OnItemClickListener {
                    override fun onItemClick(userInfo: UserInfo) = showUserCard(userInfo)
                })
            }.show(childFragmentManager)
        }
        view.findViewById<View>(R.id.grab_sugar_tv).setOnClickListener { GrabSugarDialog(requireContext()).show() }
        view.findViewById<YpMicView>(R.id.mic_rv).addItemClickListener(this)
        view.findViewById<CPMicView>(R.id.cp_mic_rv).addItemClickListener(this)
        view.findViewById<MicItemView>(R.id.host_info_ll).apply {
            setMicPosition(0)
            setMicClickListener(this@ChatRoomFragment)
            // Tapping the host seat itself opens the host's card. Seat-specific clicks go through
            // setMicClickListener.
            setOnClickListener { ChatRoomManager.chatRoomInfo?.user_host?.let { showUserCard(it) } }
        }
        val wordList = view.findViewById<ChatLineRecyclerView>(R.id.word_list)
        wordList.layoutManager = LinearLayoutManager(requireContext())
        wordList.adapter = wordListAdapter
        view.findViewById<View>(R.id.input_tv).setOnClickListener {
            // Checked in order: a speech ban in this room comes first. When chat is closed (status
            // 1), the host and managers can still open the input.
            when {
                ChatRoomManager.wordBannedRoomId == ChatRoomManager.getRoomId() -> ToastUtils.showShort("您已被禁言")
                ChatRoomManager.getChatStatus() == 1 && !ChatRoomManager.isRoomHost() && !ChatRoomManager.isRoomManager() ->
                    ToastUtils.showShort("公屏聊天已关闭")
                else -> InputDialog().show(fragmentManager = childFragmentManager)
            }
        }
        view.findViewById<View>(R.id.mic_iv).setOnClickListener {
            // Sends 1 while the mic is down and 0 otherwise, so each tap asks for the opposite
            // state.
            NetService.getInstance(requireContext()).openMic(ChatRoomManager.getRoomId(),
                if (ChatRoomManager.isMicStatusDown) 1 else 0, OpenMicCallback(requireContext()))
        }
        view.findViewById<View>(R.id.clear_mike_tv).setOnClickListener {
            val dialog = RadioClearMikeDialog()
            dialog.setOnOperateClickListener(ClearMikeClickListener(dialog))
            dialog.show(childFragmentManager)
        }
        view.findViewById<View>(R.id.emoji_iv).setOnClickListener { EmojiDialog().show(childFragmentManager) }
        view.findViewById<View>(R.id.msg_iv).setOnClickListener { MsgListDialog().show(childFragmentManager) }
        view.findViewById<View>(R.id.song_tv).setOnClickListener { WaitSingDialog().show(childFragmentManager) }
        // 我的音乐里选的歌由房间页的 onActivityResult 收到
        view.findViewById<View>(R.id.music_tv).setOnClickListener {
            ARouter.getInstance().build("/app/music").navigation(requireActivity(), REQUEST_MUSIC)
        }
        view.findViewById<View>(R.id.music_pause_tv).setOnClickListener {
            // Each tap toggles between paused and playing.
            ChatRoomManager.music.apply { if (isPaused) resume() else pause() }
        }
        view.findViewById<View>(R.id.music_next_tv).setOnClickListener { ChatRoomManager.music.next() }
        view.findViewById<View>(R.id.music_stop_tv).setOnClickListener { ChatRoomManager.music.stop() }
        // Replaces any earlier listener on the shared player. releaseResources clears it only
        // while it is still this one.
        ChatRoomManager.music.onStateChanged = musicListener
        updateMusicView()
        view.findViewById<View>(R.id.gift_iv).apply {
            setOnClickListener { showGiftDialog(ChatRoomManager.chatRoomInfo?.user_host, false) }
            // Posted so the button has been laid out before GiftManager records it as the start
            // point for senders who are not seated.
            post { GiftManager.getInstance().recordBottomRightPoint(this) }
        }
        // The animation view belongs to the activity's layout, not to this fragment's view.
        GiftManager.getInstance().setAnimView(activity?.findViewById(R.id.gift_anim_view))
        view.findViewById<View>(R.id.egg_iv).setOnClickListener { CJDialog().show(childFragmentManager) }
        view.findViewById<View>(R.id.star_iv).setOnClickListener { CatchStarDialog().show(childFragmentManager) }
        view.findViewById<RadioMicView>(R.id.radio_mic_rv).let { radioMic ->
            radioMic.addItemClickListener(object : RadioMicClickListener {
                // The seat action is built from the radio mic view on each tap and then applied to
                // the tapped position.
                override fun onRadioMicItemClick(view: View, userInfo: UserInfo, position: Int) = radioMicSeatAction(radioMic)(position)
            })
        }
        // The registrations here are single slots in shared objects, so they replace whatever was
        // set before. releaseResources undoes them.
        AppManager.addMsgListener(this)
        ChatRoomManager.netDelayCallback = this
        ChatRoomManager.roomCallback = volumeCallback
        refreshRoom()
    }

    /**
     * Kept in a field so releaseResources can compare identity before clearing the player's
     * callback.
     */
    private val musicListener = { updateMusicView() }

    /** 自己放的背景音乐：歌名，暂停或继续 */
    fun updateMusicView() {
        // Music callbacks can arrive with no view, in which case nothing is drawn.
        val root = view ?: return
        val music = ChatRoomManager.music
        root.findViewById<View>(R.id.music_ll).visibility = if (music.isPlaying()) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.music_name_tv).text = music.current?.name
        root.findViewById<TextView>(R.id.music_pause_tv).text = if (music.isPaused) "继续" else "暂停"
    }

    fun playBackgroundMusic() = ChatRoomManager.music.play()

    /** 重新取房间资料、麦位与历史消息 */
    fun refreshRoom() {
        // Turns posted message handling back on after a release. The AppManager listener removed
        // there is not added again here.
        released = false
        val roomId = ChatRoomManager.getRoomId()
        // Restarts only when there is a view, because the timer runs in the view lifecycle scope,
        // and only when the room changed or the old job has ended. The same room with an active
        // job keeps running.
        if (view != null && (roomId != timedRoom || roomTimer?.isActive != true)) startRoomTimer(roomId)
        // Draws the host seat from cached room info straight away, before getChatInfo replies.
        ChatRoomManager.chatRoomInfo?.user_host?.let { view?.findViewById<MicItemView>(R.id.host_info_ll)?.bindUser(it) }
        // true also loads history once the header succeeds.
        loadHostInfo(roomId, true)
        loadMics(roomId)
    }

    /** 房间计时从这个房间开始，离开这个房间后停下 */
    private fun startRoomTimer(roomId: String) {
        // Cancels the previous room's loop so only one timer runs.
        roomTimer?.cancel()
        timedRoom = roomId
        // The start time is held in a mutable box that is passed to every tick.
        val startTime = Ref.LongRef().apply { element = System.currentTimeMillis() }
        roomTimer = viewLifecycleOwner.lifecycleScope.launch {
            var seconds = 0
            // Ends by itself once ChatRoomManager moves to another room, and is also cancelled
            // with the view lifecycle scope.
            while (ChatRoomManager.getRoomId() == roomId) {
                tickRoomTimer(startTime)
                // seconds is compared before it increments, so the tip fires on the 61st tick,
                // after about 60 one-second delays, and only once per timer.
                if (seconds++ == attentionSeconds) showAttentionTip()
                delay(1000)
            }
        }
    }

    /** 没关注房主的人：提示关注 */
    private fun showAttentionTip() {
        // No tip when the host is unknown (id 0 or below) or is the viewer.
        val host = ChatRoomManager.chatRoomInfo?.user_host?.takeIf { it.user_id > 0 && it.user_id != UserManager.uid } ?: return
        NetService.getInstance(requireContext()).personalHomepage(host.user_id.toString(), object : Callback<UserHomePageInfoBean>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: UserHomePageInfoBean, code: Int) {
                // Only status 1 counts as following; any other value shows the tip.
                if (bean.follow_status != 1) AttentionTipDialog(host).show(childFragmentManager)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
    }

    private fun loadHostInfo(roomId: String, withHistory: Boolean) {
        NetService.getInstance(requireContext()).getChatInfo(roomId, object : Callback<HostInfoBean>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: HostInfoBean, code: Int) {
                hostInfo = bean
                val root = requireView()
                root.findViewById<View>(R.id.setting_iv).visibility =
                    if (ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager()) View.VISIBLE else View.GONE
                // The PK buttons are for the host only, while settings are also open to managers.
                val host = if (ChatRoomManager.isRoomHost()) View.VISIBLE else View.GONE
                root.findViewById<View>(R.id.room_pk_tv).visibility = host
                root.findViewById<View>(R.id.invite_pk_tv).visibility = host
                root.findViewById<TextView>(R.id.room_name_tv).text = bean.name
                root.findViewById<TextView>(R.id.room_id_tv).text = "ID:${bean.room_id}"
                root.findViewById<TextView>(R.id.online_tv).text = "在线${bean.online}"
                root.findViewById<TextView>(R.id.notice_tv).text = bean.note
                // A null way is treated as 0.
                ChatRoomManager.setRoomWay(bean.way ?: 0)
                ChatRoomManager.updateChatStatus(bean.chat_status)
                // An empty background keeps the current one.
                if (bean.background.isNotEmpty()) (activity as? NewPartyRoomActivity)?.refreshRoomBg(bean.background)
                // History loads only after the header succeeds, so a failed header loads no
                // history.
                if (withHistory) loadHistory(roomId)
            }

            // Any other error code only shows the message; the header keeps its old content.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // 1008：房间已关闭
                if (code == 1008) onLiveFinish() else ToastUtils.showShort(msg)
            }
        })
    }

    private fun loadMics(roomId: String) {
        NetService.getInstance(requireContext()).getMicList(roomId, object : Callback<ArrayList<UserInfo>>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: ArrayList<UserInfo>, code: Int) {
                val root = requireView()
                // 主持位（type 0）的魅力值，其余是麦位
                bean.firstOrNull { it.type == 0 }?.let { root.findViewById<MicItemView>(R.id.host_info_ll).setCharm(it.mike) }
                // The viewer's entry is found before host entries are removed, so a viewer on the
                // host seat is counted as seated with type 0.
                val mine = bean.firstOrNull { it.user_id == UserManager.uid }
                // After this, bean holds only the non-host seats, and its size chooses the layout.
                bean.removeAll { it.type == 0 }
                // 电台房：主持麦与嘉宾麦；两个麦位的房间：CP 麦位；其余：主持与八个麦位
                val radio = ChatRoomManager.getRoomType() == 2
                // A non-radio room whose reply holds a host plus two seats gets the CP view; with
                // eight seats it uses mic_rv.
                val cp = !radio && bean.size == 2
                root.findViewById<View>(R.id.radio_mic_rv).visibility = if (radio) View.VISIBLE else View.GONE
                root.findViewById<View>(R.id.host_info_ll).visibility = if (radio) View.GONE else View.VISIBLE
                root.findViewById<View>(R.id.mic_rv).visibility = if (radio || cp) View.GONE else View.VISIBLE
                root.findViewById<View>(R.id.cp_mic_rv).visibility = if (cp) View.VISIBLE else View.GONE
                // 自己在麦上或是房主才有开闭麦按钮；电台房的房主与管理员可清除麦位魅力值
                ChatRoomManager.micType = mine?.type ?: 0
                ChatRoomManager.syncMicRole(mine != null, mine?.status ?: 0)
                root.findViewById<TextView>(R.id.mic_iv).apply {
                    visibility = if (ChatRoomManager.micType > 0 || ChatRoomManager.isRoomHost()) View.VISIBLE else View.GONE
                    text = if (ChatRoomManager.isMicStatusDown) "闭麦" else "开麦"
                }
                // 麦上的人与房主推流，可放背景音乐
                root.findViewById<View>(R.id.music_tv).visibility =
                    if (ChatRoomManager.micType > 0 || ChatRoomManager.isRoomHost()) View.VISIBLE else View.GONE
                val manager = ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager()
                root.findViewById<View>(R.id.clear_mike_tv).visibility = if (radio && manager) View.VISIBLE else View.GONE
                // Only the visible layout gets data; the hidden ones keep whatever they last
                // showed.
                when {
                    radio -> root.findViewById<RadioMicView>(R.id.radio_mic_rv).setData(bean)
                    cp -> root.findViewById<CPMicView>(R.id.cp_mic_rv).data = bean
                    else -> root.findViewById<YpMicView>(R.id.mic_rv).apply { data = bean }.initGiftEndPoints()
                }
                // Posted so the host seat has been measured before its center is recorded as a
                // gift target.
                root.findViewById<View>(R.id.host_info_ll).let { host -> host.post { GiftManager.getInstance().recordCenterPoint(host) } }
                // Runs after every seat load, so gift receivers follow the current seats.
                setGiftReceivers(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /** 礼物面板的收礼人：主持与麦上的人，type 为麦位（主持 0） */
    private fun setGiftReceivers(mics: List<UserInfo>) {
        // The host is a receiver only with a real id and outside radio rooms, so a radio room
        // lists only seated users.
        val host = ChatRoomManager.chatRoomInfo?.user_host?.takeIf { it.user_id > 0 && ChatRoomManager.getRoomType() != 2 }
        // Rebuilt from scratch, so users who left the mic lose their entry and playGift no longer
        // targets them.
        seats.clear()
        host?.let { seats[it.user_id] = 0 }
        // Empty seats (user id 0 or below) are skipped. A host who also sits in a seat ends up
        // with that seat's type, because this runs after the host entry is written.
        mics.filter { it.user_id > 0 }.forEach { seats[it.user_id] = it.type }
        // The host comes first, then the seated users, each with its seat number from seats.
        GiftManager.getInstance().giftInfoList = (listOfNotNull(host) + mics.filter { it.user_id > 0 }).map {
            GiftInfoBean.ListBean().apply {
                user_id = it.user_id
                nickname = it.nickname
                face = it.face
                mystery = it.mystery
                rank_id = it.rank_id
                type = seats[it.user_id] ?: 0
            }
        }
    }

    /** 礼物从送礼人的麦位（不在麦上的从礼物按钮）飞向收礼人的麦位；宝箱消息的 to_users 即是麦位 */
    private fun playGift(bean: MsgBean) {
        val gift = bean.gift ?: return
        // A sender who is not seated starts from the gift button's recorded point.
        val from = seats[bean.from_obj.user_id] ?: GiftManager.POINT_KEY_BOTTOM_RIGHT
        if (bean.msg_type == MsgType.MANY_CHEST_GIFT) {
            // A null to_users is passed as an empty list.
            GiftManager.getInstance().playGiftChest(gift, from, bean.to_users.orEmpty())
        } else {
            // If the receiver is not seated, a single gift plays no animation.
            val to = seats[bean.to_obj.user_id] ?: return
            // Null URLs and icons are passed as empty strings.
            GiftManager.getInstance().playGiftWithMedia(gift.giftName, gift.giftNum, gift.giftUrl ?: "", gift.giftIcon ?: "",
                from, to, gift.giftMp4Url, "")
        }
    }

    private fun loadHistory(roomId: String) {
        NetService.getInstance(requireContext()).getRoomHistoryMsg(roomId, object : Callback<List<MsgHistoryBean>>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: List<MsgHistoryBean>, code: Int) {
                // Success and failure both go through loadHistoryMessages; failure passes an empty
                // list.
                viewLifecycleOwner.lifecycleScope.launch { loadHistoryMessages(bean, ArrayList()) }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                viewLifecycleOwner.lifecycleScope.launch { loadHistoryMessages(emptyList(), ArrayList()) }
            }
        })
    }

    /** 已进了显示的这个房间（声网频道就是它） */
    fun isJoinedInRoom() = ChatRoomManager.isSameChannel()

    fun updateFirstMicHostId(id: Int) {
        ChatRoomManager.firstMicHostId = id
    }

    /**
     * Appends to the adapter only, not to ChatRoomManager.wordList, so a later refreshMessages
     * drops this tip.
     */
    fun addCollectTip(bean: MsgBean) {
        wordListAdapter.addData(bean)
    }

    /** 用房间里已有的消息重画列表 */
    fun refreshMessages() {
        // The adapter copies the list, so later additions to wordList appear only through
        // onUpdateWord or another refresh.
        wordListAdapter.setData(ChatRoomManager.wordList)
        scrollToLast()
    }

    private fun scrollToLast() {
        // An empty list has no last position to scroll to.
        if (wordListAdapter.itemCount > 0) {
            view?.findViewById<ChatLineRecyclerView>(R.id.word_list)?.scrollToPosition(wordListAdapter.itemCount - 1)
        }
    }

    /** 房间收到的消息：JSON 是一条 MsgBean */
    override fun onNewMsg(text: String): Boolean {
        // Malformed JSON or a null parse makes the method return false.
        val bean = try {
            gson.fromJson(text, MsgBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return false
        // Messages with no type, or tagged with another room, return false. A message with no
        // chatId is accepted as belonging to this room.
        if (bean.msg_type == null || (bean.chatId != null && bean.chatId != ChatRoomManager.getRoomId())) return false
        // Parsed here and applied on the main thread. The checks are repeated there because the
        // view may be gone, or released, by the time the post runs.
        handler.post { if (isViewAlive() && !released) onUpdate(updateTypeOf(bean.msg_type), bean) }
        // Returns true as soon as the message is queued, before it is applied.
        return true
    }

    /**
     * Maps a message type to an onUpdate branch. Any type not listed is treated as a chat line.
     */
    private fun updateTypeOf(type: MsgType) = when (type) {
        MsgType.UP_TO_MIC, MsgType.DOWN_FROM_MIC, MsgType.LOCK_MIC, MsgType.REMOVE_MIC, MsgType.INVITE_TO_MIC,
        MsgType.MIC_CTRL, MsgType.BAN_MIC, MsgType.BAN_USER_MIC, MsgType.CLEAR_MIKE, MsgType.REFRESH_MIC, MsgType.REFRESH_MIKE,
        MsgType.SET_MIC_COUNT_DOWN, MsgType.APPLY_MIC_AGREE, MsgType.APPLY_MIC, MsgType.APPLY_MIC_DENY -> ChatRoomUpdateViewCallBack.TYPE_MIC
        MsgType.UPDATE_CHAT_INFO -> ChatRoomUpdateViewCallBack.TYPE_HOST
        MsgType.REFRESH_ROOM_BG -> ChatRoomUpdateViewCallBack.TYPE_BACKDROP
        MsgType.ROOM_PK, MsgType.PLAYER_KILLING -> ChatRoomUpdateViewCallBack.TYPE_ROOM_PK
        else -> ChatRoomUpdateViewCallBack.TYPE_WORD
    }

    override fun onUpdate(type: Int, msgBean: MsgBean) {
        val roomId = ChatRoomManager.getRoomId()
        when (type) {
            ChatRoomUpdateViewCallBack.TYPE_MIC -> {
                val root = requireView()
                when (msgBean.msg_type) {
                    MsgType.CLEAR_MIKE -> {
                        // mic_rv is given micIndex - 1, while the radio view takes micIndex
                        // unchanged. micIndex 3 clears mic_rv item 2 and radio item 3.
                        root.findViewById<YpMicView>(R.id.mic_rv).clearItemMike(msgBean.to_obj.micIndex - 1)
                        root.findViewById<RadioMicView>(R.id.radio_mic_rv).clearItemMike(msgBean.to_obj.micIndex)
                    }
                    // Timer updates reach mic_rv only while it is visible. content is parsed as a
                    // JSON map from String to Long.
                    MsgType.SET_MIC_COUNT_DOWN -> root.findViewById<YpMicView>(R.id.mic_rv).takeIf { it.visibility == View.VISIBLE }
                        ?.refreshMicTimer(gson.fromJson(msgBean.content, object : TypeToken<HashMap<String, Long>>() {}.type))
                    else -> loadMics(roomId)
                }
                // 禁麦落到自己身上：跟着换麦克风状态
                val toMe = msgBean.to_obj.user_id == UserManager.uid
                // Only a mic ban aimed at the viewer changes the local mic state, and it uses the
                // status carried in the message.
                if (toMe && (msgBean.msg_type == MsgType.BAN_MIC || msgBean.msg_type == MsgType.BAN_USER_MIC)) {
                    ChatRoomManager.setStaticUserStatus(msgBean.to_obj.status)
                    ChatRoomManager.updateMicStatus(msgBean.to_obj.status)
                }
                applyMicMsg(msgBean)
                // Of the seat messages, only going up and down the mic also appear as chat lines.
                if (msgBean.msg_type == MsgType.UP_TO_MIC || msgBean.msg_type == MsgType.DOWN_FROM_MIC) {
                    onUpdateWord(type, msgBean)
                }
            }
            // Header and background changes both reload the header without history.
            ChatRoomUpdateViewCallBack.TYPE_HOST, ChatRoomUpdateViewCallBack.TYPE_BACKDROP -> loadHostInfo(roomId, false)
            ChatRoomUpdateViewCallBack.TYPE_ALL -> refreshRoom()
            ChatRoomUpdateViewCallBack.TYPE_ROOM_PK -> if (msgBean.msg_type == MsgType.PLAYER_KILLING) onPlayerKilling(msgBean)
                else onRoomPk(gson.fromJson(msgBean.content, PKDetailBean::class.java))
            else -> {
                // The chat line is stored and shown before the side effects below run.
                onUpdateWord(type, msgBean)
                when (msgBean.msg_type) {
                    // 有人进房，在线人数变了
                    MsgType.JOIN_CHAT -> loadHostInfo(roomId, false)
                    MsgType.GIFT, MsgType.MANY_CHEST_GIFT -> playGift(msgBean)
                    MsgType.BAN_USER_WORD -> if (msgBean.to_obj.user_id == UserManager.uid) {
                        // speak 1 bans the viewer in this room; any other value clears the ban.
                        ChatRoomManager.wordBannedRoomId = if (msgBean.to_obj.speak == 1) roomId else ""
                    }
                    // CLOSE_CHAT sets status 1, the value the input button treats as closed.
                    MsgType.OPEN_CHAT, MsgType.CLOSE_CHAT -> ChatRoomManager.updateChatStatus(if (msgBean.msg_type == MsgType.CLOSE_CHAT) 1 else 0)
                    MsgType.KICK_OUT -> if (msgBean.to_obj.user_id == UserManager.uid) onKickedOut()
                    MsgType.INVITE_TO_GAME -> if (msgBean.to_obj.user_id == UserManager.uid) {
                        InviteGameDialog().apply { arguments = Bundle().apply { putParcelable("userInfo", msgBean.from_obj) } }
                            .show(childFragmentManager)
                    }
                    else -> {}
                }
            }
        }
    }

    /** 房内PK的新状态：进行中只刷分数与前三，结束时出结果，关闭时继续的房主回到未开始 */
    private fun onRoomPk(pk: PKDetailBean) {
        // shown is the PK the panel is displaying now, matched against the new one by status and
        // id.
        val pkView = requireView().findViewById<CurrentRoomPKView>(R.id.cur_room_pk)
        val shown = pkView.getPkInfoData()
        when {
            // For the same running PK, only the gift progress is refreshed and the panel is not
            // redrawn.
            pk.pk_status == CurrentRoomPKView.ROOM_PK_STATUS_RUNNING && shown.pk_status == pk.pk_status && shown.pk_id == pk.pk_id ->
                pkView.refreshPkGiftProgress(pk)
            // A closed PK while isGoOn is set resets the panel with an empty PKDetailBean.
            pk.pk_status == CurrentRoomPKView.ROOM_PK_STATUS_CLOSED && pkView.isGoOn -> pkView.showViewByRoleAndStatus(PKDetailBean())
            else -> {
                // The result animation plays once, on the change into punishment, not when the
                // same status repeats.
                if (pk.pk_status == CurrentRoomPKView.ROOM_PK_STATUS_PUNISHMENT && shown.pk_status != pk.pk_status) {
                    PkAnimDialog().apply {
                        arguments = Bundle().apply {
                            putString("data", "")
                            putInt("drawable", when {
                                // A higher a_value shows the blue win, a lower one the red win,
                                // and equal values a draw: 300 against 120 is blue.
                                pk.a_value > pk.b_value -> R.drawable.room_pk_blue_win
                                pk.a_value < pk.b_value -> R.drawable.room_pk_red_win
                                else -> R.drawable.room_pk_draw
                            })
                        }
                    }.show(childFragmentManager)
                }
                pkView.showViewByRoleAndStatus(pk)
            }
        }
    }

    override fun onUpdate(type: Int, realMsg: String) {
        // Parses the JSON string and hands the result to the MsgBean form of onUpdate; a null
        // parse is skipped.
        gson.fromJson(realMsg, MsgBean::class.java)?.let { onUpdate(type, it) }
    }

    override fun onUpdateWord(type: Int, msgBean: MsgBean) {
        // Stored in ChatRoomManager first, so refreshMessages can rebuild the list from it.
        ChatRoomManager.addWordList(msgBean)
        wordListAdapter.addData(msgBean)
        scrollToLast()
    }

    /** 被踢出房间：离开房间 */
    private fun onKickedOut() {
        ToastUtils.showShort("你已被踢出房间")
        ChatRoomManager.leaveChat(null)
    }

    /** 房间已关闭：离开房间页 */
    override fun onLiveFinish() {
        ToastUtils.showShort("房间已关闭")
        activity?.finish()
    }

    override fun onUpdateDelay(delay: Int) {
        // With no view nothing updates. Otherwise UpdateDelayCoroutine is given the delay and the
        // icon on the main thread.
        val statusImage = view?.findViewById<ImageView>(R.id.network_status_iv) ?: return
        handler.post { UpdateDelayCoroutine(delay, statusImage, this).invokeSuspend() }
    }

    override fun onMicItemClick(view: View, userInfo: UserInfo, position: Int, isLongClick: Boolean) =
        micSeatAction(userInfo, isLongClick)

    override fun onMicCharmClick(position: Int) = MicCharmDialog.getInstance(position).show(childFragmentManager)

    override fun onCPMicItemClick(view: View, userInfo: UserInfo, position: Int) = micSeatAction(userInfo, false)

    override fun onUserItemClick(view: View, userInfo: UserInfo) = showUserCard(userInfo)

    override fun onUserItemLongClick(userInfo: UserInfo) {}

    /** 电台房的麦位点击，index 为麦位在数据里的位置 */
    fun showRadioUserCard(index: Int) {
        // An index out of range, or a missing view, does nothing.
        view?.findViewById<RadioMicView>(R.id.radio_mic_rv)?.getData()?.getOrNull(index)?.let { micSeatAction(it, false) }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCard(event: UserCardEvent) = showUserCard(event.userInfo)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSendGift(bean: ShowSendGiftBean) = showGiftDialog(bean.userInfo, true)

    /**
     * radioFansAction(0) returns an action that is invoked straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowRadioGroupFans(bean: ShowRadioGroupFansBean) = radioFansAction(0)()

    /** 礼物面板，选中 userInfo 为收礼人；single 时只送TA，否则在麦上的人里挑 */
    private fun showGiftDialog(userInfo: UserInfo?, single: Boolean) {
        // The room id is stored as GiftManager's title before the panel opens.
        GiftManager.getInstance().title = ChatRoomManager.getRoomId()
        // With no user, the name and face become empty, the id 0, and the fourth flag false.
        // single takes effect only when a user is given.
        GiftDialog().show(userInfo?.nickname ?: "", userInfo?.user_id ?: 0, userInfo?.face ?: "", userInfo != null,
            single && userInfo != null, userInfo?.mystery ?: 0, userInfo?.rank_id ?: 0, fragmentManager = childFragmentManager)
    }

    fun showUserCard(info: UserInfo) {
        // Opened without a UserCardListener, so this card shows no @, management or room buttons.
        // Report and gift go through the simple listener.
        UserCardDialog(ChatRoomManager.getRoomId(), info, null, object : UserCardDialog.SimpleClickListener {
            override fun report(userInfo: UserInfo) {
                ARouter.getInstance().build("/mine/userReport").withString("targetId", userInfo.user_id.toString())
                    .withInt("reportObject", 1).navigation()
            }

            override fun sendGift(userInfo: UserInfo) {
                // Posts the same event that onShowSendGift receives, which opens the gift panel
                // with this user selected.
                EventBus.getDefault().post(ShowSendGiftBean(userInfo))
            }
        }).show(childFragmentManager)
    }

    /** 房主给房间上锁或解锁（空密码） */
    fun setRoomPwd(password: String) {
        // SetRoomPwdCallback is given both the password and this fragment.
        NetService.getInstance(requireContext())
            .setRoomPwd(ChatRoomManager.getRoomId(), password, SetRoomPwdCallback(password, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MUSIC) {
            // 选了歌：先查自己是否正在演唱
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chosen list and its start position (0 if missing) go to the player before
                // the song-status check.
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                ChatRoomManager.music.setMusics(data.getSerializableExtra("musics") as List<MusicBean>, data.getIntExtra("position", 0))
                NetService.getInstance(requireContext()).getUserSongStatusTag(ChatRoomManager.getRoomId(), BackgroundMusicCallback(this))
            }
            return
        }
        // 房间设置保存后：没有 data，或 refreshRoomData 为真
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("refreshRoomData", true) != false) {
            refreshRoom()
        }
    }

    /** 离开房间页时：不再收房间消息与网络延迟 */
    fun releaseResources() {
        released = true
        roomTimer?.cancel()
        AppManager.removeMsgListener(this)
        // The identity checks avoid clearing a callback that another owner has set since this
        // fragment set its own.
        if (ChatRoomManager.netDelayCallback === this) ChatRoomManager.netDelayCallback = null
        if (ChatRoomManager.roomCallback === volumeCallback) ChatRoomManager.roomCallback = null
        if (ChatRoomManager.music.onStateChanged === musicListener) ChatRoomManager.music.onStateChanged = null
        GiftManager.getInstance().releaseAnimView()
    }

    override fun onDestroyView() {
        // Released before the view is torn down, so any message still queued on handler sees
        // released and skips its view work.
        releaseResources()
        super.onDestroyView()
    }

    companion object {
        /**
         * Request codes for onActivityResult: 2 takes the music branch, and any other code,
         * including 1, falls through to the settings branch.
         */
        const val REQUEST_ROOM_SETTING = 1
        const val REQUEST_MUSIC = 2
    }
}
