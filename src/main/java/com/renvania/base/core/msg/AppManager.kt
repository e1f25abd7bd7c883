package com.renvania.base.core.msg

import android.content.Context
import android.graphics.BitmapFactory
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.bean.event.C2CMsgBean
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.bean.event.UnReadNumBean
import com.renvania.base.callback.DataCallback
import com.renvania.base.core.ActivityHolder
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import org.greenrobot.eventbus.EventBus

/**
 * 应用的Activity栈与IM消息管理
 */
object AppManager {

    private lateinit var context: Context

    init {
        // 收到的私聊消息：交给打开的私聊页，并刷新会话列表与未读数
        TIMManager.getInstance().addMessageListener { messages ->
            val c2c = messages.filter { it.conversation?.type == TIMConversationType.C2C }
            c2c.forEach { EventBus.getDefault().post(toMsgBean(it)) }
            if (c2c.isNotEmpty()) refreshConversations()
            false
        }
    }

    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    /** 结束除栈顶外的所有Activity */
    fun finishOthers() {
        ActivityHolder.getActivities().dropLast(1).forEach { it.finish() }
    }

    /** 登录成功后重新开始IM会话：清掉上一个账号的房间群 */
    fun onLogin() {
        MsgManager.quitAllChatRooms()
    }

    fun addMsgListener(listener: MsgListener) {
        MsgManager.msgListener.add(listener)
    }

    fun removeMsgListener(listener: MsgListener) {
        MsgManager.msgListener.remove(listener)
    }

    /**
     * 关注或取消关注后给对方发一条私聊消息
     */
    fun sendFollowMsg(isFollow: Boolean, uid: String, listener: SendMsgListener) {
        val me = TIMManager.getInstance().loginUser
        if (me.isEmpty()) {
            listener.onSendFail(TIMManager.ERR_NOT_LOGGED_IN, "not logged in")
            return
        }
        val message = TIMMessage()
        message.addElement(TIMTextElem().apply { text = if (isFollow) "我关注了你" else "我取消了对你的关注" })
        val user = UserManager.getLocalUser()
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, imPrefix() + uid)
            .saveMessage(message, TIMUserProfile(me, user?.nickname ?: "", user?.face ?: ""), true)
        listener.onSendSuc(message)
    }

    fun finishAll() {
        ActivityHolder.getActivities().toList().forEach { it.finish() }
    }

    /**
     * 退出房间的消息群
     */
    fun leaveChatRoom(roomId: String, callback: MsgManager.MsgCallBack) {
        MsgManager.quitChatRoom(roomId, callback)
    }

    // ---- 私聊会话列表 ----

    fun interface OnUnreadClearCallback {
        fun onUnreadCleared(totalUnread: Int)
    }

    /** 系统消息、官方公告、专属客服的IM账号 */
    val systemUserId = "system"
    val noticeUserId = "notice"
    val customerServiceUserId = "service"

    /** 最近一次整理出的会话，新消息在前 */
    @JvmField
    val conversations: MutableList<ConversationBean> = ArrayList()

    /** 从IM重新整理会话列表，存入 conversations 并以 List<ConversationBean> 发到EventBus，未读总数以 UnReadNumBean 发出 */
    fun refreshConversations() {
        val list = TIMManager.getInstance().conversationList
            .filter { it.type == TIMConversationType.C2C && it.lastMsg != null }
            .sortedByDescending { it.lastMsg!!.timestamp() }
            .map { toBean(it) }
        conversations.clear()
        conversations.addAll(list)
        EventBus.getDefault().post(ArrayList(conversations))
        EventBus.getDefault().post(UnReadNumBean(conversations.sumOf { it.unReadNum }.toLong()))
    }

    /** 全部会话标为已读，回调剩余的未读总数 */
    fun clearUnread(callback: OnUnreadClearCallback) {
        TIMManager.getInstance().conversationList.forEach { it.setReadMessage(null, null) }
        refreshConversations()
        callback.onUnreadCleared(conversations.sumOf { it.unReadNum })
    }

    /** 与 chatId 的会话标为已读 */
    fun clearUnread(chatId: String) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, imPrefix() + chatId).setReadMessage(null, null)
        refreshConversations()
    }

    private fun imPrefix() = UserManager.imConfig?.prefix ?: ""

    /** 对方的主页资料（昵称与头像），IM 里没有时从服务器取，如同其他用户列表 */
    private val homepages = HashMap<String, UserHomePageInfoBean?>()

    private fun homepage(userId: String): UserHomePageInfoBean? {
        if (!homepages.containsKey(userId)) {
            homepages[userId] = null
            NetService.getInstance(context).personalHomepage(userId, object : Callback<UserHomePageInfoBean>() {
                override fun onSuccess(nextPage: Int, bean: UserHomePageInfoBean, code: Int) {
                    homepages[userId] = bean
                    refreshConversations()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    homepages.remove(userId)
                }

                override fun isAlive() = true
            })
        }
        return homepages[userId]
    }

    private fun toBean(conversation: TIMConversation): ConversationBean {
        val last = conversation.lastMsg!!
        val profile = TIMFriendshipManager.getInstance().queryUserProfile(conversation.peer)
        return ConversationBean().apply {
            user_id = conversation.peer.removePrefix(imPrefix())
            nickname = profile?.nickName ?: homepage(user_id)?.nickname ?: user_id
            face = profile?.faceUrl ?: homepage(user_id)?.face ?: ""
            content = toMsgBean(last).let { it.customBean?.content ?: if (it.msgType == 1) it.txtContent else "" }
            unReadNum = conversation.unreadMessageNum.toInt()
        }
    }

    // ---- 私聊 ----

    interface ImageSendCallback {
        fun onSendSuccess(timMessage: TIMMessage, url: String, width: Int, height: Int)
        fun onSendError(code: Int, desc: String)
    }

    interface MessageLoadCallback {
        /** messages 新的在前；last 是本页最早的一条，作下一页的起点 */
        fun onLoaded(messages: MutableList<C2CMsgBean>, last: TIMMessage?, count: Long)
        fun onLoadError(code: Int, desc: String)
    }

    fun sendText(chatId: String, text: String, callback: SendCallback) =
        send(chatId, TIMTextElem().apply { this.text = text }, callback)

    /** 自定义消息（JSON） */
    fun sendCustom(chatId: String, json: String, callback: SendCallback) =
        send(chatId, TIMCustomElem().apply { data = json.toByteArray() }, callback)

    /** 表情：type 1 */
    fun sendCustom(chatId: String, emoji: String, type: Int, callback: SendCallback) =
        send(chatId, TIMCustomElem().apply { data = emoji.toByteArray(); desc = type.toString() }, callback)

    fun sendImage(chatId: String, path: String, callback: ImageSendCallback) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        send(chatId, TIMImageElem().apply { this.path = path }, object : SendCallback {
            override fun onSendError(code: Int, desc: String) = callback.onSendError(code, desc)

            override fun onSendSuccess(timMessage: TIMMessage) =
                callback.onSendSuccess(timMessage, path, options.outWidth, options.outHeight)
        })
    }

    fun sendVoice(chatId: String, path: String, seconds: Int, callback: SendCallback) =
        send(chatId, TIMSoundElem().apply { this.path = path; duration = seconds.toLong() }, callback)

    private fun send(chatId: String, elem: TIMElem, callback: SendCallback) {
        val me = TIMManager.getInstance().loginUser
        if (me.isEmpty()) {
            callback.onSendError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in")
            return
        }
        val message = TIMMessage()
        message.addElement(elem)
        val user = UserManager.getLocalUser()
        conversation(chatId).saveMessage(message, TIMUserProfile(me, user?.nickname ?: "", user?.face ?: ""), true)
        callback.onSendSuccess(message)
    }

    /** anchor 之前的 count 条消息，anchor 为 null 时取最新的 */
    fun loadHistory(chatId: String, count: Int, anchor: TIMMessage?, callback: MessageLoadCallback) {
        conversation(chatId).getMessage(count, anchor, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) = callback.onLoadError(code, desc)

            override fun onSuccess(value: List<TIMMessage>) = callback.onLoaded(
                value.map { toMsgBean(it) }.toMutableList(), value.lastOrNull() ?: anchor, value.size.toLong()
            )
        })
    }

    /** 对方的昵称与头像 */
    fun loadConversation(chatId: String, callback: DataCallback<ConversationBean>) {
        val profile = TIMFriendshipManager.getInstance().queryUserProfile(imPrefix() + chatId)
        callback.onSuccess(ConversationBean().apply {
            user_id = chatId
            nickname = profile?.nickName ?: chatId
            face = profile?.faceUrl ?: ""
        })
    }

    fun markConversationRead(conversation: TIMConversation) {
        conversation.setReadMessage(null, null)
        refreshConversations()
    }

    private fun conversation(chatId: String) =
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, imPrefix() + chatId)

    private fun toMsgBean(message: TIMMessage): C2CMsgBean {
        val bean = when (val elem = message.getElement(0)) {
            is TIMTextElem -> MsgBuilder.build(1, elem.text)
            is TIMImageElem -> MsgBuilder.build(2, elem.path)
            is TIMSoundElem -> MsgBuilder.build(3, elem.path).apply { duration = elem.duration.toInt() }
            is TIMCustomElem -> MsgBuilder.build(if (elem.desc == "1") 4 else 5, String(elem.data))
            else -> MsgBuilder.build(0, "")
        }
        bean.timMessage = message
        bean.sender = message.sender.removePrefix(imPrefix())
        bean.time = message.timestamp()
        bean.setIsRead(message.isRead)
        bean.send_status = 2
        return bean
    }
}
