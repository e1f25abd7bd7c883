package com.renvania.room.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImageLoader
import com.renvania.room.R

/**
 * 用户名片：头像、昵称、ID，可举报或送礼
 */
class UserCardDialog(
    private val roomId: String,
    private val userInfo: UserInfo,
    private val listener: Any?,
    private val simpleListener: SimpleClickListener?
) : BaseDialogFragment() {

    interface SimpleClickListener {
        fun report(userInfo: UserInfo)
        fun sendGift(userInfo: UserInfo)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_user_card

    override fun bindView(v: View) {
        ImageLoader.loadAvatar(requireContext(), userInfo.face, v.findViewById<ImageView>(R.id.face_iv))
        v.findViewById<TextView>(R.id.nick_tv).text = userInfo.nickname
        v.findViewById<TextView>(R.id.id_tv).text = "ID:${userInfo.user_id}"
        v.findViewById<View>(R.id.report_tv).setOnClickListener {
            simpleListener?.report(userInfo)
            dismiss()
        }
        v.findViewById<View>(R.id.gift_tv).setOnClickListener {
            simpleListener?.sendGift(userInfo)
            dismiss()
        }
    }
}
