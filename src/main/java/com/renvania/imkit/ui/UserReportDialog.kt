/*
 * Bottom-sheet menu of actions against a user whose id is read from the arguments under "userId".
 * Report closes the sheet and routes to the report screen with that id as targetId and
 * reportObject 1. Block opens a confirmation dialog and calls NetService.addBlack only when the
 * user confirms. Cancel just closes the sheet.
 */
package com.renvania.imkit.ui

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.imkit.R

class UserReportDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int {
        return R.layout.user_dialog_report
    }

    override fun bindView(v: View) {
        v.apply {

            // The handler named dismissDialog both closes the sheet and opens the report screen.
            findViewById<TextView>(R.id.report_tv).setOnClickListener { view -> dismissDialog(view) }
            findViewById<TextView>(R.id.add_black_tv).setOnClickListener { view -> onAddBlackClicked(view) }
            findViewById<TextView>(R.id.cancel_tv).setOnClickListener { view -> onCancelClicked(view) }
        }
    }

    private fun dismissDialog(view: View) {
        dismiss()

        // The arguments are still readable after dismiss(), and they must contain "userId" for
        // targetId to be set.
        ARouter.getInstance().build("/mine/userReport").withString("targetId", arguments!!.getString("userId"))
                .withInt("reportObject", 1).navigation()

    }

    private fun onAddBlackClicked(view: View) {
        // The !! throws if the arguments lack "userId".
        val userId = arguments!!.getString("userId")!!
        addBlack(userId)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun addBlack(userId: String) {
        val commonDialog = CommonDialog(requireContext())
        commonDialog.setMessage("拉黑后，你将不再收到对方信息，同时对方无法加入你的房间哦~")
        commonDialog.setTitle("友情提示")
        // Cancelling closes only the confirmation dialog and leaves the menu sheet open.
        commonDialog.setNegativeButton("取消") { _ ->
            commonDialog.dismiss()
        }
        commonDialog.setPositiveButton("拉黑"){
            // The block request is sent only from the positive button, with an empty string as the
            // second argument.
            NetService.getInstance(requireContext()).addBlack(userId, "", object :  Callback<BaseBean>() {
                override fun onSuccess(code: Int, bean: BaseBean, status: Int) {
                    ToastUtils.showShort("拉黑成功")
                    // Only a successful block closes the sheet. On error (below) just a toast
                    // appears and the sheet stays open.
                    dismiss()

                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
        }
         // Nothing is sent until the user picks a button on the confirmation dialog.
         commonDialog.show()
    }
}
