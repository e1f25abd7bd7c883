package com.renvania.room

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.a_2
import com.hjq.permissions.OnPermission
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.util.UserManager
import com.renvania.room.callback.RoomActionListener

object ChatRoomManager {

    /**
     * Bridges the permission request to room creation, reporting a denial through the join
     * callback.
     */
    class CreateRoomPermissionListener(
        private val activity: FragmentActivity,
        private val callback: RoomJoinCallback
    ) : OnPermission {
        override fun hasPermission(granted: List<String>?, isAll: Boolean) {
            // Runs even when isAll is false, so a partial grant still creates the room.
            createRoom(activity, callback)
        }

        override fun noPermission(denied: List<String>?, quick: Boolean) {
            // Reported the same way whether or not the denial is permanent.
            callback.onError("获取权限失败，无法创建直播间")
        }
    }

    class CutSongCallback : Callback<BaseBean>() {
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
        }

        /**
         * Success needs no handling; only failures are surfaced to the user.
         */
        override fun onSuccess(
            nextPage: Int,
            bean: BaseBean,
            code: Int
        ) {
        }

        /**
         * Always reports alive, so the result is delivered no matter what state the screen is in.
         */
        override fun isAlive(): Boolean {
            return true
        }
    }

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
            // The listener is cancelled before the state update so it closes even if a later step
            // throws.
            listener?.onCancel()
            ChatRoomManager.statusBean.status = bean.status
            // Both status fields are stored before any message is sent, whichever branch runs.
            ChatRoomManager.morStatus = bean.morstatus
            if (!isFromHost) {
                if (bean.type == 0) {
                    micType = bean.way
                    // Throws if there is no local user, since getLocalUser() is forced non-null.
                    sendMsgToUser(
                        MsgType.UP_TO_MIC,
                        UserManager.getLocalUser()!!.nickname + "上麦了",
                        roomIdStatic
                    )
                    // Only the non-host path can show this dialog, and only when the caller asked
                    // for it.
                    if (showDialog) {
                        val dialog = CommonDialog(a_2.f())
                        dialog.setTitle("友情提示")
                        dialog.setMessage("你已被抱上麦，快去聊天吧")
                        dialog.setPositiveButton("确定") { dialog.dismiss() }
                        dialog.show()
                    }
                } else {
                    // Any type other than 0 counts as leaving the mic and resets micType to 0.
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
            // The listener gets the error message before the toast is shown.
            listener?.onSubmit(msg)
            ToastUtils.b(msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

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
            // Unlike DoMicCtrlCallback, morStatus is left untouched here.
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
                        val dialog = CommonDialog(a_2.f())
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
            ToastUtils.b(msg)
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    /**
     * onRetry runs only for error code 1502; every other error is shown as a toast.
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

                    // Type 2 means the request was queued, not applied, so micType stays unchanged
                    // and the listener is not cancelled.
                    2 -> {
                        sendMsgToUser(
                            MsgType.APPLY_MIC,
                            bean.apply_number.toString(),
                            roomIdStatic
                        )
                        ToastUtils.b("已成功加入上麦队列，等待主持通过~")
                    }
                }
            } else {
                // From the host side only type 0 is acted on; any other type just updates the
                // status.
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
            listener?.onSubmit(msg)
            // Error code 1502 hands control to onRetry instead of showing the message; the
            // listener has already been told either way.
            if (code == 1502) {
                onRetry()
            } else {
                ToastUtils.b(msg)
            }
        }

        override fun isAlive(): Boolean {
            return true
        }
    }

    class FinishBdGameCallback : Callback<BaseBean>() {
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.b(msg)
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
}
