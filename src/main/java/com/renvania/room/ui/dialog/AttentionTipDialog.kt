/*
 * Bottom dialog that shows one user's avatar, nickname and gender/age and lets the viewer follow
 * or unfollow them with one tap. A tap goes through followAction to NetService, and the result
 * comes back in FollowCallback. On success the callback shows a toast chosen by is_follow, passes
 * the new state to AppManager.sendFollowMsg and closes the dialog. On error it only shows the
 * message.
 */
package com.renvania.room.ui.dialog

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.tencent.imsdk.TIMMessage
import com.renvania.base.bean.FollowUserBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.room.R
import kotlinx.android.synthetic.main.dialog_attention_tip.view.*

/**
 * 关注提示窗
 */
class AttentionTipDialog(private val userInfo: UserInfo? = null) : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_attention_tip

    override fun bindView(v: View) {
        // With a null userInfo nothing is bound and the follow button gets no click handler.
        userInfo?.let {
            //头像
            ImageLoader.loadImage(requireContext(), it.face, v.face_iv)
            //昵称
            v.nick_tv.text = it.nickname
            //性别
            v.gender_iv.setAgeAndSelected(it.gender == 1, it.age)

            // Debounced so quick repeated taps don't send several follow requests in a row.
            ClickUtils.applySingleDebouncing(v.attention_tv) { _ ->
                //关注/取关
                followAction(it.user_id)
            }
        }
    }

    private fun followAction(uid: Int){
        NetService.getInstance(context!!).followSomeBodyAction(uid, FollowCallback(uid))
    }

    // The listener is empty, so whether the follow message is sent or fails is ignored.
    private class FollowMsgListener: SendMsgListener {
        override fun onSendSuc(timMessage: TIMMessage) {
        }

        override fun onSendFail(i: Int, s: String) {
        }
    }

    private inner class FollowCallback constructor(private val uid: Int):  Callback<FollowUserBean>() {

        override fun onSuccess(nextPage: Int, bean: FollowUserBean, code: Int) {

            with(bean) {
                // An is_follow of 0 means the request ended in an unfollow; any other value is
                // treated as a follow.
                when (is_follow) {
                    0 -> ToastUtils.showShort("取消关注")
                    else -> ToastUtils.showShort("关注成功")
                }
                //发送关注信息
                AppManager.sendFollowMsg(is_follow == 1, uid.toString(), FollowMsgListener())
            }

            // Only reached on success; on error the dialog stays open so the user can tap again.
            dismiss2()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
        }

        override fun isAlive(): Boolean = isLive
    }
}
