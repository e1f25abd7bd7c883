/*
 * Shows a fixed customer-service row in the conversation list, with type 4, a fixed title and a
 * fixed placeholder message. Tapping the row reads the local user's qq value. If it is empty, a
 * toast says no agent is online. Otherwise the app opens a QQ chat through the mqqwpa scheme when
 * the QQ package is found, and shows an install prompt when it is not.
 */
package com.renvania.imkit.ui.viewholder.conversation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.util.UserManager
import com.renvania.imkit.R

class CustomerServiceViewHolder(itemView: View) : BaseConversationViewHolder(itemView) {

    override fun getConversationType(): Int {
        return 4
    }

    override fun getConversationTitle(): String {
        return "专属客服"
    }

    override fun bindData(bean: ConversationBean) {
        super.bindData(bean)
        val tv_content=itemView.findViewById<TextView>(R.id.tv_content)
        tv_content.text="非在线时间请留言哦~"
        // The listener is set again on every bind, so the newest binding replaces the old one.
        itemView.setOnClickListener {
            contactService(it)
        }
    }

    private  fun contactService(view: View) {
        // The !! assertion throws NullPointerException if there is no local user.
        val qqConfig: LocalUserBean = UserManager.getLocalUser()!!
        if (qqConfig.qq.isNullOrEmpty()) {
            ToastUtils.showShort("当前还没有客服在线哦~")
        } else {
            if (isQQInstalled()) {
                // The chat target is the first element of qq, read again from UserManager rather
                // than from qqConfig.
                itemView.context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${UserManager.getLocalUser()!!.qq[0]}")
                    )
                )
            } else {
                ToastUtils.showShort("您的QQ版本过低或您当前未安装QQ,请安装最新版QQ后再试")
            }
        }
    }

    private fun isQQInstalled(): Boolean {
        // Scans the installed packages for an exact match on the QQ package name and returns false
        // when none matches or the list is null.
        val packageInfoList = itemView.context.packageManager.getInstalledPackages(0)
        packageInfoList?.let {
            for (packageInfo in it) {
                if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                    return true
                }
            }
        }
        return false
    }
}
