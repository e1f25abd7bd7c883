package com.renvania.room.ui.fragment

import android.os.Bundle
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
import com.renvania.room.R
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.ui.dialog.GameDialog

/**
 * 相亲房（房间类型 6）页：麦位、游戏与消息还不在构建里，页上只有房间名
 */
class BDChatRoomFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.room_fragment_bd_chat_room

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.room_name_tv).text = ChatRoomManager.chatRoomInfo?.host_info?.name ?: ""
    }

    val isLive get() = isFragmentAlive()

    /** 离开房间页时释放 */
    fun releaseResources() {}

    /** 点唱状态变化后刷新 */
    fun updateMusicView() {}

    /** 背景音乐地址，播放时用 */
    var backgroundMusicUrl: String? = null

    /** 放背景音乐；正在放时再调则停下 */
    fun playBackgroundMusic() {
        if (ChatRoomManager.music.isPlaying()) ChatRoomManager.music.stop()
        else ChatRoomManager.music.play(backgroundMusicUrl) {}
    }

    /** 设置房间密码，空串为解锁 */
    fun applyRoomPwd(password: String) {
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
        // Allowing state loss lets the dialog show even after the host has saved its state.
        gameDialog.showAllowingStateLoss(childFragmentManager)
        // The current time is stored after showing, so the time reflects this display.
        UserManager.AppConfigHolder.saveFirstRechargeTime(System.currentTimeMillis())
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
            // The toast follows the password that was sent: an empty one means the room was
            // unlocked.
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
            // When hosted by a BaseActivity, the activity's liveness decides whether results are
            // delivered; otherwise the fragment's own does.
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
            // A song_status of 1 blocks background music; any other value starts playback.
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

    private class RoomLockedClickListener(
        private val dialog: RoomSetPwdDialog, private val fragment: BDChatRoomFragment
    ) : RoomSetPwdDialog.OnClickListener {
        /**
         * No length check here, so any entered string, including an empty one, is sent as the
         * password.
         */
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
            // An empty string is accepted so the lock can be removed; any other input must be
            // exactly 4 characters, or the dialog stays open after the toast.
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
