/*
 * Private chat row that adds tap handlers to the shared binding. The row opens the chat and the
 * avatar opens a user card.
 */
package com.renvania.imkit.ui.viewholder.conversation

import android.view.View
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.ConversationBean
import com.renvania.imkit.R
import com.renvania.imkit.listener.ConversationListener

/**
 * 私聊会话：点击进入私聊，点击头像看名片
 */
class CommonConversationViewHolder(itemView: View) : BaseConversationViewHolder(itemView) {

    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    private var listener: ConversationListener? = null

    fun setListener(listener: ConversationListener?) {
        this.listener = listener
    }

    override fun bindData(bean: ConversationBean) {
        super.bindData(bean)
        itemView.setOnClickListener { listener?.openPrivateChat(bean) }
        itemView.findViewById<View>(R.id.iv_face).setOnClickListener {
            // A non-numeric user_id becomes 0, and a missing nickname or face becomes an empty
            // string.
            listener?.showUserCard(UserInfo(bean.user_id.toIntOrNull() ?: 0, bean.nickname ?: "", bean.face ?: ""))
        }
    }
}
