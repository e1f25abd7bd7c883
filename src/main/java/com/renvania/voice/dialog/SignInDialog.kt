/*
 * Lists the sign-in rewards from the given SignInfoBean in a four-column grid and signs in through
 * NetService when the sign view is tapped. On success it passes today's rewards and the new count
 * of signed days to onSigned, then closes. On failure it shows the message and stays open. Every
 * constructor argument has a default, so it can also be built with none.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.sign_in.SignInResultAdapter

/**
 * 每日签到弹窗：展示每天的签到奖励，签到后回传今日奖励与累计签到天数
 */
class SignInDialog(
    private val data: SignInfoBean = SignInfoBean(),
    private val onSigned: (List<SignInfoBean.ListBean>, Int) -> Unit = { _, _ -> }
) : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_sign_in

    override fun bindView(v: View) {
        v.findViewById<RecyclerView>(R.id.award_rv).layoutManager = GridLayoutManager(context, 4)
        v.findViewById<RecyclerView>(R.id.award_rv).adapter = SignInResultAdapter(data.list)
        v.findViewById<TextView>(R.id.sign_tv).setOnClickListener { sign() }
    }

    private fun sign() {
        NetService.getInstance(requireContext()).sign(object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, bean: BaseBean, total: Int) {
                val today = data.list.filter { it.is_today == 1 }
                // The list still shows the state from before signing, so today's sign adds 1:
                // three entries with status 1 give 4.
                onSigned(today, data.list.count { it.status == 1 } + 1)
                dismiss()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            // Reports whether the fragment is still added.
            override fun isAlive(): Boolean = isAdded
        })
    }
}
