/*
 * Drives the blind-date room screen by binding the host seat, the mic seats and the message list,
 * and by wiring the bottom and manager buttons to NetService calls whose callbacks redraw the
 * view. Room identity, role, mic state and the cached word list come from ChatRoomManager, while
 * NetService responses fill in room info, seats and history. Socket messages enter through
 * onNewMsg and are posted to the main looper. There each one reloads seats or room info, animates
 * seats, or is appended to the list. updateMusicView reloads everything and restarts a one-second
 * timer tied to the current room, and releaseResources undoes the listener registrations and the
 * timer.
 */
package com.renvania.room.ui.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.widget.ChatLineRecyclerView
import com.renvania.gift.GiftManager
import com.renvania.room.AddBdGameTimeCallback
import com.renvania.room.BdMicCtrlCallback
import com.renvania.room.OpenMicCallback
import com.renvania.room.callback.ChatRoomOnNetDelayCallBack
import com.renvania.room.callback.RoomActionListener
import com.renvania.room.ui.adapter.WordListAdapter
import com.renvania.room.ui.callback.MicClickListener
import com.renvania.room.ui.callback.WordClickListener
import com.renvania.room.ui.dialog.BDClearMikeDialog
import com.renvania.room.ui.dialog.BlindDateRuleDialog
import com.renvania.room.ui.dialog.GiftDialog
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.PlayMethodDialog
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.widget.BDMicOtherItemView
import com.renvania.room.widget.BDMicView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermission
import com.renvania.base.RoomSetPwdDialog
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.room.R
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.ui.dialog.GameDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

/**
 * 相亲房（房间类型 6）页：房间资料、主持与八个相亲麦位（心动值、换麦）、消息列表，底部的输入、开闭麦与礼物按钮；
 * 房主与管理员可开始或加时、结束相亲游戏，清除心动值
 */
class BDChatRoomFragment : BaseFragment(), MsgListener, MicClickListener, WordClickListener, ChatRoomOnNetDelayCallBack {

    /** 房间资料，进房后由 getChatInfo 取得 */
    var hostInfo: HostInfoBean? = null

    /**
     * Lazy, so the adapter is built on first use; it gets this fragment as its word click
     * listener.
     */
    val wordListAdapter by lazy { WordListAdapter(this) }

    /**
     * onNewMsg and onUpdateDelay post through this main-looper handler so that view work runs on
     * the main thread whatever thread calls them.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One parser reused for every incoming message in onNewMsg.
     */
    private val gson = Gson()

    /**
     * Read by the isAlive checks of SetRoomPwdCallback and UserSongStatusCallback.
     */
    val isLive get() = isFragmentAlive()

    /** 已进了显示的这个房间（声网频道就是它） */
    val isJoined get() = ChatRoomManager.isSameChannel()

    /** 自己的身份 */
    val userStatus get() = UserManager.getLocalUser()

    /** 进房多少秒后上到要上的麦位（ChatRoomManager.upMicPosition） */
    var attentionTime = 60L

    /** 换麦动画时到的礼物，动画完了按到达的顺序播放 */
    val giftAnimQueue: Queue<MsgBean> = LinkedList()

    /** 每秒一次的房间计时（roomTimerTick）：游戏的剩余时间、麦位与礼物 */
    private var roomTimer: Job? = null

    override fun getLayoutId() = R.layout.room_fragment_bd_chat_room

    /**
     * Wires every button and then registers this fragment as message listener and delay callback;
     * releaseResources removes both registrations, so the two places must change together.
     */
    override fun initView(view: View) {
        val mics = view.findViewById<BDMicView>(R.id.mic_rv)
        mics.addItemClickListener(this)
        view.findViewById<BDMicOtherItemView>(R.id.host_info_ll).apply {
            // The host view is seat 0; the other seats are drawn by mic_rv.
            setMicPosition(0)
            setOnClickListener { ChatRoomManager.chatRoomInfo?.user_host?.let { showUserCard(it) } }
        }
        val wordList = view.findViewById<ChatLineRecyclerView>(R.id.word_list)
        wordList.layoutManager = LinearLayoutManager(requireContext())
        wordList.adapter = wordListAdapter
        view.findViewById<View>(R.id.input_tv).setOnClickListener {
            // Input is blocked only when the recorded banned room id equals the current room id,
            // so a ban elsewhere does not block typing here.
            if (ChatRoomManager.wordBannedRoomId == ChatRoomManager.getRoomId()) ToastUtils.showShort("您已被禁言")
            else InputDialog().show(fragmentManager = childFragmentManager)
        }
        view.findViewById<View>(R.id.mic_iv).setOnClickListener {
            // Sends 1 while the mic is down and 0 while it is up; the button label is only
            // rewritten in loadMics.
            NetService.getInstance(requireContext()).openMic(ChatRoomManager.getRoomId(),
                if (ChatRoomManager.isMicStatusDown) 1 else 0, OpenMicCallback(requireContext()))
        }
        // When there is no host, showGiftDialog opens the panel with no receiver selected.
        view.findViewById<View>(R.id.gift_iv).setOnClickListener { showGiftDialog(ChatRoomManager.chatRoomInfo?.user_host) }
        view.findViewById<View>(R.id.rule_tv).setOnClickListener { BlindDateRuleDialog().show(childFragmentManager) }
        view.findViewById<View>(R.id.play_method_tv).setOnClickListener {
            PlayMethodDialog().apply {
                arguments = Bundle().apply {
                    putString("title", this@BDChatRoomFragment.getString(R.string.room_bd_play_method_title))
                    putString("content", this@BDChatRoomFragment.getString(R.string.room_bd_play_method))
                }
            }.show(childFragmentManager)
        }
        view.findViewById<View>(R.id.add_time_tv).setOnClickListener {
            // Passes 5 as the amount to add, and on success reloads room info so the end-time
            // label and manager buttons are redrawn.
            NetService.getInstance(requireContext()).addBdGameTime(ChatRoomManager.getRoomId(), 5, object : AddBdGameTimeCallback() {
                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) = loadHostInfo()
            })
        }
        view.findViewById<View>(R.id.finish_game_tv).setOnClickListener {
            NetService.getInstance(requireContext()).finishBdGame(ChatRoomManager.getRoomId(), object : ChatRoomManager.FinishBdGameCallback() {
                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                    // Three "0" entries reset the heart values on the seats before room info is
                    // reloaded.
                    mics.showGameLove(listOf("0", "0", "0"))
                    loadHostInfo()
                }
            })
        }
        view.findViewById<View>(R.id.clear_mike_tv).setOnClickListener {
            val dialog = BDClearMikeDialog()
            dialog.setOnOperateClickListener(object : BDClearMikeDialog.OnClearMikeClickListener {
                override fun clearMikeClick(position: Int) {
                    // The position chosen in the dialog is sent, and the dialog is closed right
                    // after the request is issued.
                    ChatRoomManager.clearMike2(requireContext(), position)
                    dialog.dismiss2()
                }
            })
            dialog.show(childFragmentManager)
        }
        view.findViewById<View>(R.id.online_tv).setOnClickListener {
            RoomUsersDialog().apply {
                setItemClickListener(object : RoomUsersDialog.OnItemClickListener {
                    // Choosing a user in the online list opens that user's card on top of the
                    // list.
                    override fun onItemClick(userInfo: UserInfo) = showUserCard(userInfo)
                })
            }.show(childFragmentManager)
        }
        AppManager.addMsgListener(this)
        ChatRoomManager.netDelayCallback = this
        GiftManager.getInstance().setAnimView(activity?.findViewById(R.id.gift_anim_view))
        // post waits until the gift button is laid out, so the recorded point is its real
        // position; showGiftToMicAnim falls back to this point.
        view.findViewById<View>(R.id.gift_iv).apply { post { GiftManager.getInstance().recordBottomRightPoint(this) } }
        // Loads all room data and starts the timer once the views are wired.
        updateMusicView()
    }

    /** 礼物从送礼人的麦位（不在麦上的从礼物按钮）飞向收礼人的麦位 */
    fun showGiftToMicAnim(bean: MsgBean) {
        // Returns without playing when there is no gift, the view is gone or the receiver has no
        // seat; getItemLayout results of 0 or less count as no seat.
        val gift = bean.gift ?: return
        val mics = view?.findViewById<BDMicView>(R.id.mic_rv) ?: return
        val to = mics.getItemLayout(bean.to_obj.user_id).takeIf { it > 0 } ?: return
        // A sender who is not on a seat starts from the gift button point recorded in initView.
        val from = mics.getItemLayout(bean.from_obj.user_id).takeIf { it > 0 } ?: GiftManager.POINT_KEY_BOTTOM_RIGHT
        GiftManager.getInstance().playGiftWithMedia(gift.giftName, gift.giftNum, gift.giftUrl ?: "", gift.giftIcon ?: "",
            from, to, gift.giftMp4Url, "")
    }

    /** 房间资料；进房时随后取历史消息 */
    private fun loadHostInfo(withHistory: Boolean = false) {
        NetService.getInstance(requireContext()).getChatInfo(ChatRoomManager.getRoomId(), object : Callback<HostInfoBean>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: HostInfoBean, code: Int) {
                hostInfo = bean
                val root = requireView()
                root.findViewById<TextView>(R.id.room_name_tv).text = bean.name
                root.findViewById<TextView>(R.id.room_id_tv).text = "ID:${bean.room_id}"
                root.findViewById<TextView>(R.id.online_tv).text = "在线${bean.online}"
                // Only the room host or a room manager sees the add-time, finish and clear
                // buttons, and visibility is reapplied on every reload.
                val manager = ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager()
                for (id in intArrayOf(R.id.add_time_tv, R.id.finish_game_tv, R.id.clear_mike_tv)) {
                    root.findViewById<View>(id).visibility = if (manager) View.VISIBLE else View.GONE
                }
                // The game counts as running only when game_status is 1 and end_time is still
                // after server time, so a passed end time shows as ended even while the status is
                // 1.
                val playing = bean.game_status == 1 && bean.end_time > ChatRoomManager.getServerCurrentTime()
                root.findViewById<TextView>(R.id.end_time_tv).apply {
                    visibility = if (playing) View.VISIBLE else View.GONE
                    // Integer division by 60, so a remaining 599 shows 9 and the label rounds
                    // down; the text is set even when the view is hidden.
                    text = "${(bean.end_time - ChatRoomManager.getServerCurrentTime()) / 60}分钟后结束"
                }
                // The seats switch to the game display only while the game is running.
                root.findViewById<BDMicView>(R.id.mic_rv).showGameMicMike(playing, false)
                // History is requested only after room info succeeds, so a failed info call also
                // skips history.
                if (withHistory) loadHistoryMessages()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun loadHistoryMessages() {
        NetService.getInstance(requireContext()).getRoomHistoryMsg(ChatRoomManager.getRoomId(), object : Callback<List<MsgHistoryBean>>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: List<MsgHistoryBean>, code: Int) {
                // loadHistory runs in the view's lifecycle scope and is cancelled with the view.
                viewLifecycleOwner.lifecycleScope.launch { loadHistory(bean, ArrayList()) }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // On failure loadHistory still runs with an empty list, so the history step
                // finishes either way.
                viewLifecycleOwner.lifecycleScope.launch { loadHistory(emptyList(), ArrayList()) }
            }
        })
    }

    private fun loadMics() {
        NetService.getInstance(requireContext()).getMicList(ChatRoomManager.getRoomId(), object : Callback<ArrayList<UserInfo>>() {
            override fun isAlive() = isViewAlive()

            override fun onSuccess(nextPage: Int, bean: ArrayList<UserInfo>, code: Int) {
                // 主持位（type 0）的魅力值，其余是麦位
                bean.firstOrNull { it.type == 0 }?.let { requireView().findViewById<BDMicOtherItemView>(R.id.host_info_ll).setCharm(it.mike) }
                // The own entry is looked up before host entries are removed, so sitting in the
                // host seat still counts as being on a seat.
                val mine = bean.firstOrNull { it.user_id == UserManager.uid }
                bean.removeAll { it.type == 0 }
                // When the user is on no seat, micType becomes 0 and syncMicRole receives false
                // and 0.
                ChatRoomManager.micType = mine?.type ?: 0
                ChatRoomManager.syncMicRole(mine != null, mine?.status ?: 0)
                requireView().findViewById<TextView>(R.id.mic_iv).apply {
                    // The mic toggle is shown only to users found in the list, host seat included.
                    visibility = if (mine != null) View.VISIBLE else View.GONE
                    text = if (ChatRoomManager.isMicStatusDown) "闭麦" else "开麦"
                }
                // The remaining entries, host excluded, become the seat data, and refreshPosition
                // then re-lays the seats.
                requireView().findViewById<BDMicView>(R.id.mic_rv).data = bean
                requireView().findViewById<BDMicView>(R.id.mic_rv).refreshPosition()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /** 房间收到的消息：换麦与心动值在麦位上播放，麦位变化重取麦位，其余进消息列表 */
    override fun onNewMsg(text: String): Boolean {
        // A parse failure yields null and the message is declined with false, as is one with no
        // msg_type or with a chatId for another room; a null chatId is accepted.
        val bean = try {
            gson.fromJson(text, MsgBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return false
        if (bean.msg_type == null || (bean.chatId != null && bean.chatId != ChatRoomManager.getRoomId())) return false
        handler.post {
            // The view may have been destroyed between the post and this run.
            if (!isViewAlive()) return@post
            showGiftToMicAnimContent(bean)
            when (bean.msg_type) {
                MsgType.UP_TO_MIC, MsgType.DOWN_FROM_MIC, MsgType.LOCK_MIC, MsgType.REMOVE_MIC, MsgType.MIC_CTRL, MsgType.BAN_MIC,
                MsgType.REFRESH_MIC, MsgType.REFRESH_MIKE, MsgType.CLEAR_MIKE, MsgType.APPLY_MIC_AGREE -> loadMics()
                MsgType.UPDATE_CHAT_INFO, MsgType.JOIN_CHAT -> loadHostInfo()
                // Gifts are queued in arrival order instead of being played here.
                MsgType.GIFT -> giftAnimQueue.add(bean)
                else -> {}
            }
            // Seat-switch and heart messages only animate; every other accepted message, gifts and
            // mic changes included, is stored in ChatRoomManager, appended, and the list scrolls
            // to the last item.
            if (bean.switchUsers.isNullOrEmpty() && bean.hearts.isNullOrEmpty()) {
                ChatRoomManager.addWordList(bean)
                wordListAdapter.addData(bean)
                view?.findViewById<ChatLineRecyclerView>(R.id.word_list)?.scrollToPosition(wordListAdapter.itemCount - 1)
            }
        }
        // true is returned once the work is posted, before the view check, so an accepted message
        // can still be dropped if the view is gone.
        return true
    }

    override fun onUpdateDelay(delay: Int) {
        // Runs updateDelay on the main thread and only while the view exists.
        handler.post { if (isViewAlive()) updateDelay(delay) }
    }

    /** 空麦位上麦、自己的麦位下麦（先确认不在演唱），有人的麦位看名片 */
    override fun onMicItemClick(view: View, userInfo: UserInfo, position: Int, isLongClick: Boolean) = when {
        // The own seat is checked first because the own user_id is also positive and would
        // otherwise open a card.
        userInfo.user_id == UserManager.uid -> upMicAction(userInfo.type)
        userInfo.user_id > 0 -> showUserCard(userInfo)
        // -1 marks a locked seat; 0 or any other value falls through to upMicAction with that
        // seat's type.
        userInfo.user_id == -1 -> ToastUtils.showShort("麦位已锁")
        else -> upMicAction(userInfo.type)
    }

    /** 上麦或下麦（服务器按自己是否在麦上决定） */
    fun upMicAction(seat: Int) {
        // The seat type goes to BdMicCtrlCallback; the listener's submit and cancel are empty, so
        // nothing here reacts to them.
        NetService.getInstance(requireContext()).getUserSongStatusTag(ChatRoomManager.getRoomId(),
            BdMicCtrlCallback(seat, false, false, object : RoomActionListener {
                override fun onCancel() {}
                override fun onSubmit(msg: String) {}
            }))
    }

    override fun onMicCharmClick(position: Int) {}

    override fun onUserItemClick(view: View, userInfo: UserInfo) = showUserCard(userInfo)

    override fun onUserItemLongClick(userInfo: UserInfo) {}

    private fun showUserCard(info: UserInfo) {
        UserCardDialog(ChatRoomManager.getRoomId(), info, null, object : UserCardDialog.SimpleClickListener {
            override fun report(userInfo: UserInfo) {
                // The report route gets the user id as a string and report object 1.
                ARouter.getInstance().build("/mine/userReport").withString("targetId", userInfo.user_id.toString())
                    .withInt("reportObject", 1).navigation()
            }

            override fun sendGift(userInfo: UserInfo) = showGiftDialog(userInfo)
        }).show(childFragmentManager)
    }

    /** 礼物面板，选中 userInfo 为收礼人 */
    private fun showGiftDialog(userInfo: UserInfo?) {
        // The gift manager's title is set to the room id before the panel opens.
        GiftManager.getInstance().title = ChatRoomManager.getRoomId()
        // With null, name and face are empty strings, the id is 0 and both flags are false; any
        // non-null user sets both flags to true.
        GiftDialog().show(userInfo?.nickname ?: "", userInfo?.user_id ?: 0, userInfo?.face ?: "", userInfo != null, userInfo != null,
            fragmentManager = childFragmentManager)
    }

    override fun onDestroyView() {
        // Resources are released before super, so listeners stop before the view is torn down.
        releaseResources()
        super.onDestroyView()
    }

    /** 离开房间页时：不再收房间消息与网络延迟 */
    fun releaseResources() {
        roomTimer?.cancel()
        AppManager.removeMsgListener(this)
        // The identity check clears the delay callback only if it still points to this fragment,
        // so a newer registrant is kept.
        if (ChatRoomManager.netDelayCallback === this) ChatRoomManager.netDelayCallback = null
    }

    /** 显示进了的这个房间：房间资料、麦位与历史消息，计时从这个房间开始 */
    fun updateMusicView() {
        // Does nothing before the view exists; initView calls it once the views are wired.
        val view = view ?: return
        ChatRoomManager.chatRoomInfo?.user_host?.let { view.findViewById<BDMicOtherItemView>(R.id.host_info_ll).bindUser(it) }
        wordListAdapter.setData(ChatRoomManager.wordList)
        loadHostInfo(true)
        loadMics()
        // Cancels any earlier timer so only one loop runs at a time.
        roomTimer?.cancel()
        val startTime = System.currentTimeMillis()
        val timedRoom = ChatRoomManager.getRoomId()
        roomTimer = viewLifecycleOwner.lifecycleScope.launch {
            // 离开这个房间后停下
            while (ChatRoomManager.getRoomId() == timedRoom) {
                roomTimerTick(startTime)
                delay(1000)
            }
        }
    }

    /**
     * UserSongStatusCallback calls this when song_status is not 1.
     */
    fun playBackgroundMusic() = ChatRoomManager.music.play()

    /** 设置房间密码，空串为解锁 */
    fun applyRoomPwd(password: String) {
        // SetRoomPwdCallback picks its toast from whether the password is empty.
        NetService.getInstance(requireContext())
            .setRoomPwd(ChatRoomManager.getRoomId(), password, SetRoomPwdCallback(password, this))
    }

    /**
     * 读写文件权限回调
     */
    private class WritePermissionCallback : OnPermission {
        override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {  //do nothing
        }

        override fun noPermission(denied: MutableList<String>, quick: Boolean) {  //do nothing
        }
    }

    /**
     * 录音权限回调
     */
    private class RecordPermissionCallback : OnPermission {
        override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {  //do nothing
        }

        override fun noPermission(denied: MutableList<String>, quick: Boolean) {  //do nothing
        }

    }

    private fun openFirstRechargeDialog() {
        val gameDialog = GameDialog()
        val bundle = Bundle()
        bundle.putString(
            "url",
            UserManager.AppConfigHolder.appConfig().web_main + "/apph5/firstrecharge"
        )
        gameDialog.arguments = bundle
        gameDialog.showAllowingStateLoss(childFragmentManager)
        UserManager.AppConfigHolder.saveFirstRechargeTime(System.currentTimeMillis())
    }

    // 显示麦位交换及爱心动画内容
    private fun showGiftToMicAnimContent(bean: MsgBean) {

        if (!bean.switchUsers.isNullOrEmpty()) {
            // onNewMsg calls this only after isViewAlive passed, and one message can run both the
            // switch and the heart animation.
            view?.findViewById<BDMicView>(R.id.mic_rv)!!.showMicSwitchAnim(bean.switchUsers!!)
        }
        if (!bean.hearts.isNullOrEmpty()) {
            // Passes true here, unlike the reset after finishing a game, which passes only the
            // list.
            view?.findViewById<BDMicView>(R.id.mic_rv)!!.showGameLove(bean.hearts!!, true)
        }
    }


    /**
     * 退出房间回调
     */
    private class LeaveRoomCallbackImpl : ChatRoomLeaveRoomCallBack {
        override fun leaveFail() {  //do nothing
        }

        override fun leaveSucceed() {  //do nothing
        }

    }

    /**
     * 加入房间回调
     */
    private class JoinChatCallbackImpl : JoinChatCallBack {
        override fun onFail(msg: String) {
            ToastUtils.showShort(msg)
        }

        override fun onSuc() {
        }

    }


    /**
     * 设置房间密码回调
     */
    private class SetRoomPwdCallback(
        private val password: String, private val fragment: BDChatRoomFragment
    ) : Callback<BaseBean>() {
        override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
            // An empty password means the room was unlocked; any other text means it was locked.
            if (!TextUtils.isEmpty(password)) {
                ToastUtils.showShort("房间上锁")
            } else {
                ToastUtils.showShort("房间解锁")
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

        override fun isAlive(): Boolean {
            // Uses the activity's liveness when the host is a BaseActivity, otherwise the
            // fragment's own.
            return if (fragment.activity is BaseActivity) (fragment.activity as BaseActivity).isLive else fragment.isLive
        }

    }

    /**
     * 查询用户演唱状态回调
     */
    private class UserSongStatusCallback(
        private val fragment: BDChatRoomFragment
    ) : Callback<UserSongStatusBean>() {
        override fun onSuccess(nextPage: Int, bean: UserSongStatusBean, code: Int) {
            // Status 1 blocks background music; any other value starts it.
            if (bean.song_status == 1) {
                ToastUtils.showShort("演唱过程中无法播放背景音乐")
            } else fragment.playBackgroundMusic()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

        override fun isAlive(): Boolean {
            return fragment.isLive
        }

    }

    /**
     * Passes the entered text to applyRoomPwd without any length check and closes the dialog;
     * refusing only closes it.
     */
    private class RoomLockedClickListener(
        private val dialog: RoomSetPwdDialog, private val fragment: BDChatRoomFragment
    ) : RoomSetPwdDialog.OnClickListener {
        override fun onAgreeClick(str: String) {
            fragment.applyRoomPwd(str)
            dialog.dismiss()
        }

        override fun onRefuseClick() {
            dialog.dismiss()
        }

    }

    private class RoomExitPwdListener(
        private val dialog: RoomSetPwdDialog, private val fragment: BDChatRoomFragment
    ) : RoomSetPwdDialog.OnClickListener {
        override fun onAgreeClick(str: String) {
            // Empty text is allowed and unlocks the room; otherwise it must be exactly four
            // characters, so "123" or "12345" shows the toast and leaves the dialog open.
            if (str.isNotEmpty() && str.length != 4) {
                ToastUtils.showShort("房间密码必须为4位数哦~")
                return
            }
            fragment.applyRoomPwd(str)
            dialog.dismiss()
        }

        override fun onRefuseClick() {
            dialog.dismiss()
        }

    }


}
