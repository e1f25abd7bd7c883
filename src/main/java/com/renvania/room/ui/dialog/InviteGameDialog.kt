/*
 * Shows an inviting user's face and nickname, read from the "userInfo" Parcelable argument. The
 * left button dismisses the dialog, and the right button asks the server to join the bomb game in
 * the current room. The dialog closes after the join request, whether it succeeds or fails, and a
 * failure also shows its message in a toast.
 */
package com.renvania.room.ui.dialog

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import kotlinx.android.synthetic.main.dialog_game_invite.view.*

class InviteGameDialog : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_game_invite

    override fun bindView(v: View) {
        // The arguments bundle and its "userInfo" entry must both be present, or the !! operators
        // throw when the view is bound.
        val info = arguments!!.getParcelable<UserInfo>("userInfo")!!

        ImageLoader.loadImage(requireContext(), info.face, v.face_iv)
        v.nick_tv.text = info.nickname

        v.left_tv.setOnClickListener {
            dismissDialog()
        }

        // Debouncing keeps rapid taps from sending several join requests.
        ClickUtils.applySingleDebouncing(v.right_tv) {
            joinGame()
        }
    }

    private fun joinGame() {
        NetService.getInstance(requireContext())
            .joinBombGame(
                ChatRoomManager.getRoomId(),
                object : Callback<BaseBean>() {
                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        dismissDialog()
                    }

                    override fun isAlive(): Boolean {
                        // Ties the callback's liveness to isDialogAlive.
                        return isDialogAlive()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                        dismissDialog()
                    }
                })
    }
}
