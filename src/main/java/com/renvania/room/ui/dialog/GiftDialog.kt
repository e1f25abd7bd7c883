/*
 * Hosts the room's gift panel in a bottom dialog and turns the panel's callbacks into room
 * messages, recharge navigation and follow-up dialogs. show copies the caller's arguments onto the
 * shared GiftManager singleton, then opens the dialog. bindView gets a gift fragment from
 * GiftManager by passing a GiftAnimConfig whose callbacks send messages through ChatRoomManager. A
 * CloseAllDialogBean event closes the dialog if it is showing.
 */
package com.renvania.room.ui.dialog

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.ChestGiftBean
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.MikeBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.gift.ChestRecordDialog
import com.renvania.gift.GiftManager
import com.renvania.gift.listener.GiftAnimConfig
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftDialog : BaseBottomDialog() {

    override fun getLayoutRes()  = R.layout.room_dialog_gift
    /**
     * Read once when the instance is created, so a later change to GiftManager's title does not
     * change where an open dialog sends messages.
     */
    private var mChatId: String = GiftManager.getInstance().title

    override fun bindView(v: View) {
        // GiftManager builds the fragment from this callback object; the overrides run inside this
        // dialog, so dismiss2 and fragmentManager refer to it.
        val giftFragment = GiftManager.getInstance().createGiftAnimator(object : GiftAnimConfig{
            override fun onDiamondsMessage(bean: MsgGiftBean, toUserInfo: UserInfo) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.ALL_PACKET_GIFT, "", mChatId, bean,
                    userInfo = toUserInfo)
            }

            override fun onChestRewardMessage(bean: MsgGiftBean, toUserInfo: UserInfo) {
                // The text is built from the local user's nickname, the chest name, the
                // recipient's nickname, and the reward count and name; the !! requires a logged-in
                // local user.
                ChatRoomManager.sendMsgToUser(
                    MsgType.GIFT,
                    "恭喜 ${UserManager.getLocalUser()!!.nickname} 打开 ${bean.giftChestName}，为 ${toUserInfo.nickname} 开出 ${bean.giftNum} 个${bean.giftName} ",
                    mChatId, bean,
                    userInfo = toUserInfo)
            }

            override fun onChestOpenMessage(bean: MsgGiftBean, toUsers: ArrayList<Int>) {
                // Unlike the single-recipient callbacks, this sends to the whole list of recipient
                // ids.
                ChatRoomManager.sendMsg(
                    MsgType.MANY_CHEST_GIFT, "", mChatId, bean,
                    toUsers = toUsers)
            }

            override fun onGiftMessage(bean: MsgGiftBean, toUserInfo: UserInfo) {
                // The gift's name is the message text here; onGiftTextMessage sends a
                // caller-supplied note instead.
                ChatRoomManager.sendMsgToUser(
                    MsgType.GIFT,
                    bean.giftName,
                    mChatId,
                    bean,
                    userInfo = toUserInfo)
            }

            override fun onDiamondsSendResult(bean: DiamondsBean) {
                // Only mike and serial_number are copied into a new MikeBean; the message has
                // empty text and no gift bean or user.
                val msgType = MsgType.REFRESH_MIKE
                val roomId = mChatId
                val mikeBean = MikeBean()
                mikeBean.mike = bean.mike
                mikeBean.serial_number = bean.serial_number
                ChatRoomManager.sendMsgToUser(
                    msgType, "", roomId,
                    mikeBean = mikeBean)
            }

            override fun onGiftTextMessage(bean: MsgGiftBean, toUserInfo: UserInfo, note: String) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.GIFT, note, mChatId, bean,
                    userInfo = toUserInfo)
            }

            override fun onRechargeClick() {
                // Closes the gift dialog before navigating. A pay_type of 2 opens a web page at
                // web_main plus /wechat/recharge, with a title bar; any other value routes to
                // /app/pay.
                dismiss2()
                if(UserManager.getLocalUser()!!.pay_type == 2 ){
                    ARouter.getInstance()
                        .build("/common/web")
                        .withString("url", "${UserManager.AppConfigHolder.getAppConfig().web_main}/wechat/recharge")
                        .withBoolean("showTitle", true)
                        .withString("title", "充值")
                        .navigation()
                } else {
                    ARouter.getInstance().build("/app/pay").navigation()
                }
            }

            override fun onSendError(msg: String) {
                ToastHelper.show(v.context, msg)
            }

            override fun onSendDenied() {
                // Closes the gift dialog, then asks in a two-button dialog whether to recharge,
                // but only if the fragment still has a context.
                dismiss2()
                context?.let {context ->
                    val upDialog = CommonDialog(context)
                    upDialog.setTitle("友情提示")
                    upDialog.setMessage("余额不足")
                    upDialog.setNegativeButton("取消") { onCancelClicked(upDialog, it) }
                    upDialog.setPositiveButton("去充值") { onRechargeClicked(upDialog, it) }
                    upDialog.show()
                }
            }

            private fun onCancelClicked(upDialog: CommonDialog, v: View?) {
                upDialog.dismiss()
            }

            // Routes the same way as onRechargeClick, but only dismisses the prompt, because
            // onSendDenied already closed the gift dialog.
            private fun onRechargeClicked(upDialog: CommonDialog, v: View?) {
                upDialog.dismiss()
                if (UserManager.getLocalUser()!!.pay_type == 2) {
                    ARouter.getInstance()
                        .build("/common/web")
                        .withString(
                            "url",
                            "${UserManager.AppConfigHolder.getAppConfig().web_main}/wechat/recharge"
                        )
                        .withBoolean(
                            "showTitle", true
                        )
                        .withString("title", "充值").navigation()
                } else {
                    ARouter.getInstance().build("/app/pay").navigation()
                }
            }

            override fun onDiamondsOpen(bean: DiamondsBean) {
                val joinStarFansGroupDialog =
                    JoinStarFansGroupDialog(
                        bean.nickname,
                        bean.face
                    )
                // fragmentManager!! throws if this dialog is detached. The announcement goes to
                // ChatRoomManager.getRoomId() rather than mChatId and carries no gift bean.
                joinStarFansGroupDialog.show2(fragmentManager!!)
                //发送消息到房间
                ChatRoomManager.sendMsgToUser(MsgType.GUARD_BUY_SUCCESS, UserManager.getLocalUser()!!.nickname + "为" +
                        bean.nickname + "开通了尊贵的剑士守护，成为了第" + bean.open_number+ "位守护",
                    ChatRoomManager.getRoomId())
            }

            override fun onChestOpen(bean: ChestGiftBean) {
                // Same dialog and announcement as onDiamondsOpen, with nickname, face and
                // open_number read from the ChestGiftBean.
                JoinStarFansGroupDialog(bean.nickname, bean.face).show2(fragmentManager!!)
                ChatRoomManager.sendMsgToUser(MsgType.GUARD_BUY_SUCCESS, UserManager.getLocalUser()!!.nickname + "为" +
                        bean.nickname + "开通了尊贵的剑士守护，成为了第" + bean.open_number + "位守护",
                    ChatRoomManager.getRoomId())
            }

            override fun onChestRewards(data: HashMap<Int, MutableList<ChestGiftBean.RewardBean>>) {
                // Shown on the activity's fragment manager, so this dialog does not host it; if
                // the fragment has no activity, nothing is shown.
                activity?.let {
                    ChestRecordDialog(data).show(it.supportFragmentManager)
                }
            }

        })
        // Adding the fragment through childFragmentManager ties its lifecycle to this dialog.
        childFragmentManager.beginTransaction().add(R.id.content, giftFragment).commit()
    }

    /**
     * All arguments are written to GiftManager before show2, so they are set before bindView runs.
     * mystery and rank_id default to 0, and the room type is read at call time.
     */
    fun show(nickName: String, userId: Int, face: String, needSelected: Boolean, isSendSingleUser: Boolean, mystery: Int = 0, rank_id: Int = 0, fragmentManager: FragmentManager) {
        GiftManager.getInstance().giftName = face
        GiftManager.getInstance().stateCode = userId
        GiftManager.getInstance().subtitle = nickName
        GiftManager.getInstance().count = mystery
        GiftManager.getInstance().isPending = needSelected
        GiftManager.getInstance().tabIndex = ChatRoomManager.getRoomType()
        GiftManager.getInstance().isEnabled = isSendSingleUser
        GiftManager.getInstance().currentPage = rank_id
        super.show2(fragmentManager)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        // 关闭所有 Dialog
        val dialog: Dialog? = dialog
        // An event that arrives before the dialog exists or after it is hidden is ignored.
        if (dialog != null && dialog.isShowing == true) {
            dismiss2()
        }
    }
}
