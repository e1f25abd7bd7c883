package com.renvania.room.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermission
import com.renvania.base.RoomSetPwdDialog
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.net.Callback
import com.renvania.base.util.UserManager
import com.renvania.room.R
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.ui.dialog.GameDialog
import com.renvania.room.widget.BDMicView

class BDChatRoomFragment : BaseFragment() {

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

    // 显示麦位交换及爱心动画内容
    private fun showGiftToMicAnimContent(bean: MsgBean) {

        // Call only while the fragment's view exists and holds mic_rv; otherwise the !! throws.
        if (!bean.switchUsers.isNullOrEmpty()) {
            view?.findViewById<BDMicView>(R.id.mic_rv)!!.showMicSwitchAnim(bean.switchUsers!!)
        }
        if (!bean.hearts.isNullOrEmpty()) {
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
            ToastUtils.b(msg)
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
                ToastUtils.b("房间上锁")
            } else {
                ToastUtils.b("房间解锁")
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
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
                ToastUtils.b("演唱过程中无法播放背景音乐")
            } else fragment.playBackgroundMusic()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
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
                ToastUtils.b("房间密码必须为4位数哦~")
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
