/*
 * Bottom-sheet dialog that confirms sending a fixed amount to a user. It shows the amount, routes
 * the wallet button to a payment page, and sends the confirm button through transferAccounts to
 * NetService. On success it closes and runs the caller's callback. On failure it closes and
 * reports the message, as a modal for code 1002 and as a toast otherwise.
 */
package com.renvania.imkit.ui

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.imkit.R

class TransferDialog(private val userId: String,
                     private val money: String,
                     private val callback: () -> Unit) : BaseBottomDialog() {

    /**
     * Built lazily on the first transfer, when requireContext can supply a context.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun getLayoutRes(): Int {
        return R.layout.chatting_dialog_transfer
    }

    override fun bindView(v: View) {
        v.let {
            it.findViewById<TextView>(R.id.money_tv).text=money
            // Single debouncing ignores rapid repeat taps, so one press cannot submit the transfer
            // twice.
            ClickUtils.applySingleDebouncing(it.findViewById<TextView>(R.id.sure_tv)) { view: View -> onSureClicked(view) }
            ClickUtils.applySingleDebouncing(it.findViewById<TextView>(R.id.wallet_tv)) { view: View -> onWalletClicked(view) }
        }
    }

    private fun onSureClicked(view: View) {
        transferAccounts()
    }

    private fun onWalletClicked(view: View) {
        ARouter.getInstance().build("/app/paymeng").navigation()
    }

    private fun transferAccounts() {
        if (money.isNullOrEmpty()){
            ToastUtils.showShort("请输入金额")
            return
        }

        loadingDialog.show()
        // The amount is normalised through Int, so "050" is sent as "50". A non-integer such as
        // "12.5" makes toInt throw before any request is made.
        NetService.getInstance(requireContext()).transferAccounts(userId, money.toInt().toString(), object : Callback<Any>() {
            override fun isAlive(): Boolean {
                // Hands the dialog's isLive flag to the network callback.
                return isLive
            }

            override fun onSuccess(code: Int, bean: Any, status: Int) {
                loadingDialog.dismiss()
                ToastUtils.showShort("转账成功")
                dismiss2()
                // The caller's callback runs only after a successful transfer, once the dialog has
                // been closed.
                callback.invoke()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                loadingDialog.dismiss()
                dismiss2()
                // Code 1002 gets a modal on the top activity, because this dialog has already been
                // dismissed. Every other error is shown as a short toast.
                if (code == 1002) {
                    CommonDialog(ActivityUtils.getTopActivity()).setTitle("提示").setMessage(msg)
                            .setPositiveButton("知道了",null).show()
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }
}
