package com.renvania.room.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermission
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.net.Callback
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack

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



}
