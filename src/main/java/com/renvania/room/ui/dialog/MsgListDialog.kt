/*
 * Shows a bottom dialog that hosts the conversation list. It also offers a button that marks all
 * messages read after a confirmation, and a customer-service button. That button opens a QQ chat
 * when a contact is configured and QQ is installed, and shows a toast otherwise. dismissDialog is
 * an EventBus subscriber that closes the dialog when a CloseAllDialogBean event is posted on the
 * bus.
 */
package com.renvania.room.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.util.UserManager
import com.renvania.imkit.ui.conversation.ConversationFragment
import com.renvania.room.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgListDialog : BaseBottomDialog() {
    override fun getLayoutRes(): Int = R.layout.room_dialog_msg_list

    override fun bindView(view: View) {
        initView(view)
    }

    private fun initView(view: View) {
        // The conversation fragment goes into the child fragment manager, so it lives inside this
        // dialog's fragment. A new one is added each time bindView runs.
        childFragmentManager.beginTransaction()?.add(R.id.content_fl,ConversationFragment.newInstance())?.commit()
        view.findViewById<TextView>(R.id.iv_clear).setOnClickListener {
           CommonDialog(requireContext()).setTitle("全部已读")
                .setMessage("将会清除全部未读气泡，但消息仍然保留")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认") {
                    // The success toast is shown inside the callback passed to
                    // AppManager.clearUnread.
                    AppManager.clearUnread { ToastUtils.showShort("清除未读气泡成功"); }
                }.show()
        }

        view.findViewById<ImageView>(R.id.conversation_service_iv).setOnClickListener {
            // If no local user is stored, the click does nothing.
            val appConfigBean = UserManager.getLocalUser()
            if (appConfigBean != null) {
                // A null or empty qq value means no service contact is set, so only a toast is
                // shown.
                if (appConfigBean.qq.isNullOrEmpty()) {
                    ToastUtils.showShort("当前还没有客服在线哦~")
                } else if (isQQInstalled()) {
                    // The mqqwpa URI is opened with ACTION_VIEW, using the first entry of qq as
                    // the uin.
                    activity?.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${appConfigBean.qq[0]}")
                    ))
                } else {
                    ToastUtils.showShort("您的QQ版本过低或您当前未安装QQ,请安装最新版QQ后再试")
                }
            }
        }
    }

    /**
     * Walks the installed package list and returns true at the first package named
     * "com.tencent.mobileqq", or false if none matches.
     */
    private fun isQQInstalled(): Boolean {
        val packageManager = context!!.packageManager
        val packagesInfo = packageManager.getInstalledPackages(0)
        var flag = false
        for (i in packagesInfo.indices) {
            val packName = packagesInfo[i].packageName
            if (packName.equals("com.tencent.mobileqq")) {
                flag = true
                break
            }
        }
        return flag
    }

    /**
     * Runs on the main thread for each posted CloseAllDialogBean. It dismisses only when the
     * dialog exists and is showing, so an event that arrives while the dialog is hidden is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        dialog?.let {
            if (it.isShowing) {
                dismiss()
            }
        }

    }
}
