/*
 * Shows the luxury rewards in a single horizontal row and the diamond price on the price view,
 * which doubles as the open button. A tap calls openSuperSign. Success closes the dialog and hands
 * the returned SignInfoBean to onOpened; failure shows the error and leaves the dialog open. Every
 * constructor argument has a default, so it can also be built with none.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.sign_in.SignInResultAdapter

/**
 * 开通豪华签到：展示豪华奖励与开通价，用钻石开通后把补发的奖励交给 onOpened
 */
class SuperMemberDialog(
    private val superList: List<SignInfoBean.ListBean> = emptyList(),
    private val openPrice: Int = 0,
    private val onOpened: (SignInfoBean) -> Unit = {}
) : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_super_member

    override fun bindView(v: View) {
        v.findViewById<RecyclerView>(R.id.award_rv).layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        v.findViewById<RecyclerView>(R.id.award_rv).adapter = SignInResultAdapter(superList)
        // Example: openPrice 300 reads "300钻开通".
        v.findViewById<TextView>(R.id.price_tv).text = "${openPrice}钻开通"
        v.findViewById<View>(R.id.close_iv).setOnClickListener { dismiss() }
        v.findViewById<View>(R.id.price_tv).setOnClickListener {
            NetService.getInstance(requireContext()).openSuperSign(object : Callback<SignInfoBean>() {
                override fun onSuccess(nextPage: Int, bean: SignInfoBean, code: Int) {
                    // dismiss comes first, so onOpened runs after the dialog has been asked to
                    // close.
                    dismiss()
                    onOpened(bean)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive() = isAdded
            })
        }
    }
}
