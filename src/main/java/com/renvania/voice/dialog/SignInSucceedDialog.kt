/*
 * Shows the rewards after a sign-in or after opening, chosen by type, with the items in data laid
 * out in one horizontal row by SignInResultAdapter. Back presses and outside touches are disabled,
 * so close_iv is the only way this code closes it. Every dismissal then runs dismissCallback.
 */
package com.renvania.voice.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.voice.R
import com.renvania.voice.ui.mine.sign_in.SignInResultAdapter

/**
 * 签到成功弹窗
 */
class SignInSucceedDialog(
    private val data: List<SignInfoBean.ListBean> = emptyList(),
    private val type: Int = AWARD_TYPE_SIGN,
    private val totalDay: Int = 0,
    private val dismissCallback: () -> Unit = {}
) : BaseDialogFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_in_succeed
    }

    override fun bindView(v: View) {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Any value other than AWARD_TYPE_SIGN (2) takes the else branch. This includes
        // AWARD_TYPE_OPEN (1), so only the sign branch shows totalDay.
        if (type == AWARD_TYPE_SIGN) {
            v.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.icon_sign_in_succeed_logo)
            v.findViewById<TextView>(R.id.tip_tv).text = "签到成功"
            v.findViewById<TextView>(R.id.tip_second_tv).text = "已累计签到${totalDay}天"
            v.findViewById<TextView>(R.id.sign_tip_tv).text = "一一  今日签到奖励  一一"
        } else {
            v.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.icon_sign_in_open_logo)
            v.findViewById<TextView>(R.id.tip_tv).text = "恭喜您获得"
            v.findViewById<TextView>(R.id.tip_second_tv).text = "豪华版专属奖励"
            v.findViewById<TextView>(R.id.sign_tip_tv).text = "一一  累计签到奖励  一一"
        }

        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        v.findViewById<RecyclerView>(R.id.award_rv).layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        v.findViewById<RecyclerView>(R.id.award_rv).adapter = SignInResultAdapter(data)

        v.findViewById<ImageView>(R.id.close_iv).setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // Runs on every dismissal, not only from the close icon. The callback fires after the base
    // class has handled the dismiss.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback()
    }

    companion object {
        const val AWARD_TYPE_SIGN = 2 //签到奖品
        const val AWARD_TYPE_OPEN = 1 //开通奖品
    }
}
