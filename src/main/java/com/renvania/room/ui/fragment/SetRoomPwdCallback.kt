/*
 * Reports the result of a set-room-password request. On success the toast depends on the password
 * the callback was built with, and errors show the returned message.
 */
package com.renvania.room.ui.fragment

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback

// 设置房间密码
class SetRoomPwdCallback(val roomPassword: String?, val fragment: ChatRoomFragment) : Callback<BaseBean>() {
    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        // A null or empty password means the room was unlocked; any other value means it was
        // locked.
        if (!TextUtils.isEmpty(roomPassword)) {
            ToastUtils.showShort("房间上锁")
        } else {
            ToastUtils.showShort("房间解锁")
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    override fun isAlive(): Boolean {
        // Uses the host activity's isLive when it is a BaseActivity, and falls back to the
        // fragment's own flag otherwise.
        if (fragment.activity != null && fragment.activity is BaseActivity) {
            return (fragment.activity as BaseActivity).isLive
        }
        return fragment.isLive
    }
}
