/*
 * Builds a user's card from the given UserInfo, then updates it from the personalHomepage reply,
 * which brings the good number, the follow state and the room the user is in. bindView makes three
 * checks that decide which buttons appear: whether the card is the viewer's own, whether there is
 * a UserCardListener together with a non-empty room id, and whether the viewer hosts or manages
 * the room. Every action button goes through action(), which calls the listener if there is one
 * and then dismisses. Report and gift call whichever of the two listeners are set.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.FollowUserBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import org.greenrobot.eventbus.EventBus

/**
 * 用户名片：头像、昵称、ID、关注；房间里的名片带 listener，房主与管理员可以管理此人
 */
class UserCardDialog(
    private val roomId: String,
    private val userInfo: UserInfo,
    private val listener: UserCardListener?,
    private val simpleListener: SimpleClickListener? = null
) : BaseDialogFragment() {

    /**
     * A lighter hook for cards opened outside room management. The report and gift buttons call it
     * alongside listener.
     */
    interface SimpleClickListener {
        fun report(userInfo: UserInfo)
        fun sendGift(userInfo: UserInfo)
    }

    /**
     * The card calls these only from action() and the report and gift buttons, so each call is
     * followed by dismiss.
     */
    interface UserCardListener {
        /** 去此人所在的房间 */
        fun joinNewRoom(userId: Int, roomId: Int)
        fun onReport(info: UserInfo)
        /**
         * The empty default lets implementers ignore invites.
         */
        fun onInviteToMic(info: UserInfo) {}
        fun onBanMic(info: UserInfo)
        /** type 0 禁麦，其余为禁言 */
        fun onBanUser(bean: UserInfo, type: Int)
        fun onSwitchMic(info: UserInfo)
        fun onKickSetting(info: UserInfo)
        /** @此人 */
        fun onOtherAction(userInfo: UserInfo)
        /** 此人麦位的计时：action 为麦位，canceled 为取消计时 */
        fun onMicTimeOption(action: Int, canceled: Boolean)
        /** 给此人送礼：房间页打开礼物面板 */
        fun onSendGift(userInfo: UserInfo) {
            // Posts on the default EventBus. Whatever subscribes to ShowSendGiftBean opens the
            // panel.
            EventBus.getDefault().post(ShowSendGiftBean(userInfo))
        }
    }

    /**
     * Assigned in bindView before follow or showFollow can run, since both write to it.
     */
    private lateinit var followTv: TextView
    /**
     * Starts false and changes only from the homepage and follow replies.
     */
    private var following = false

    override fun getLayoutRes(): Int = R.layout.dialog_user_card

    override fun bindView(v: View) {
        ImageLoader.loadAvatar(requireContext(), userInfo.face, v.findViewById<ImageView>(R.id.face_iv))
        v.findViewById<TextView>(R.id.nick_tv).text = userInfo.nickname
        // Shows the good_number passed in for now. loadHomepage may overwrite it when the reply
        // arrives.
        showId(v, userInfo.good_number)
        followTv = v.findViewById(R.id.follow_tv)
        // On the viewer's own card the follow, @ and management buttons are hidden and no homepage
        // request is made.
        val self = userInfo.user_id == UserManager.uid
        followTv.visibility = if (self) View.GONE else View.VISIBLE
        followTv.setOnClickListener { follow() }
        v.findViewById<View>(R.id.report_tv).setOnClickListener {
            listener?.onReport(userInfo)
            simpleListener?.report(userInfo)
            dismiss()
        }
        // Hidden only when neither listener is set, because a tap would then only dismiss.
        v.findViewById<View>(R.id.gift_tv).visibility = if (simpleListener == null && listener == null) View.GONE else View.VISIBLE
        v.findViewById<View>(R.id.gift_tv).setOnClickListener {
            listener?.onSendGift(userInfo)
            simpleListener?.sendGift(userInfo)
            dismiss()
        }
        // A listener alone is not enough: an empty roomId also counts as outside a room.
        val inRoom = listener != null && roomId.isNotEmpty()
        action(v, R.id.at_tv, inRoom && !self) { it.onOtherAction(userInfo) }
        // Management needs all three: in a room, not the viewer's own card, and the viewer is host
        // or manager.
        val manager = inRoom && !self && (ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager())
        v.findViewById<View>(R.id.manage_ll).visibility = if (manager) View.VISIBLE else View.GONE
        action(v, R.id.invite_mic_tv, manager) { it.onInviteToMic(userInfo) }
        action(v, R.id.switch_mic_tv, manager) { it.onSwitchMic(userInfo) }
        action(v, R.id.ban_mic_tv, manager) { it.onBanMic(userInfo) }
        // Passes 1, so this button bans speech, not the mic.
        action(v, R.id.ban_word_tv, manager) { it.onBanUser(userInfo, 1) }
        action(v, R.id.kick_tv, manager) { it.onKickSetting(userInfo) }
        // Both timer buttons pass userInfo.type as the seat; only canceled differs.
        action(v, R.id.mic_time_tv, manager) { it.onMicTimeOption(userInfo.type, false) }
        action(v, R.id.mic_time_cancel_tv, manager) { it.onMicTimeOption(userInfo.type, true) }
        if (!self) {
            loadHomepage(v, inRoom)
        }
    }

    /**
     * Shows or hides one button and replaces its click handler. With no listener, the tap skips
     * the call but still dismisses. loadHomepage calls this again for room_tv once the reply has
     * arrived.
     */
    private fun action(v: View, id: Int, shown: Boolean, onClick: (UserCardListener) -> Unit) {
        val view = v.findViewById<View>(id)
        view.visibility = if (shown) View.VISIBLE else View.GONE
        view.setOnClickListener {
            listener?.let(onClick)
            dismiss()
        }
    }

    private fun showId(v: View, goodNumber: Int) {
        // Any non-zero goodNumber replaces user_id. For example, 0 with user_id 123 shows
        // "ID:123".
        v.findViewById<TextView>(R.id.id_tv).text = "ID:${if (goodNumber != 0) goodNumber else userInfo.user_id}"
    }

    private fun showFollow() {
        followTv.text = if (following) "已关注" else "关注"
    }

    /** 靓号、是否已关注、此人在别的房间时去那个房间 */
    private fun loadHomepage(v: View, inRoom: Boolean) {
        // isAlive reports whether the dialog is still added when the reply comes back.
        NetService.getInstance(requireContext()).personalHomepage(userInfo.user_id.toString(), object : Callback<UserHomePageInfoBean>() {
            override fun onSuccess(nextPage: Int, bean: UserHomePageInfoBean, code: Int) {
                showId(v, bean.good_number)
                // Only status 1 counts as followed; any other value shows 关注.
                following = bean.follow_status == 1
                showFollow()
                val room = bean.enter_room_id
                // Shown only inside a room, when the user is in some room whose id is not 0 and
                // differs from this one. With roomId "52", enter_room_id 52 hides the button and
                // 77 shows it. The comparison is done on text.
                val other = inRoom && room != 0 && room.toString() != roomId
                action(v, R.id.room_tv, other) { it.joinNewRoom(userInfo.user_id, room) }
            }

            // A failure leaves the card as bindView drew it.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive() = isAdded
        })
    }

    private fun follow() {
        // The label is not flipped locally. following is set only from is_follow in the reply,
        // where 1 means followed.
        NetService.getInstance(requireContext()).followSomeBodyAction(userInfo.user_id, object : Callback<FollowUserBean>() {
            override fun onSuccess(nextPage: Int, bean: FollowUserBean, code: Int) {
                following = bean.is_follow == 1
                showFollow()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // On error, the server message is shown as a toast and the label is left
                // unchanged.
                ToastUtils.showShort(msg)
            }

            override fun isAlive() = isAdded
        })
    }
}
