/*
 * Popup anchored below a message view with copy and delete items. Each item closes the popup and
 * then passes the message to the listener.
 */
package com.renvania.imkit.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renvania.base.bean.event.C2CMsgBean
import com.renvania.imkit.R
import com.renvania.imkit.listener.MessageMenuListener

/**
 * 长按消息的菜单：复制（文本消息）、删除
 */
class MessageMenuDialog(
    context: Context, self: Boolean, private val bean: C2CMsgBean, private val listener: MessageMenuListener
) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.chatting_pop_message_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {

    init {
        contentView.findViewById<View>(R.id.copy_tv).apply {
            // Copy appears only when self is true; otherwise only delete is offered.
            visibility = if (self) View.VISIBLE else View.GONE
            setOnClickListener {
                // Dismissed first, so the popup is gone before the listener reacts.
                dismiss()
                listener.onCopy(bean)
            }
        }
        contentView.findViewById<View>(R.id.delete_tv).setOnClickListener {
            dismiss()
            listener.onDelete(bean)
        }
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
