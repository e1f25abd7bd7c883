/*
 * Binds the shared parts of a conversation row. Subclasses can override the title and type hooks
 * or extend bindData.
 */
package com.renvania.imkit.ui.viewholder.conversation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.util.ImageLoader
import com.renvania.imkit.R

/**
 * 会话行：头像、名字、最后一条消息、未读数
 */
abstract class BaseConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Returns 0 unless a subclass overrides it.
     */
    open fun getConversationType(): Int = 0

    /** 固定的标题，为空时显示对方昵称 */
    open fun getConversationTitle(): String? = null

    open fun bindData(bean: ConversationBean) {
        itemView.findViewById<TextView>(R.id.tv_name).text = getConversationTitle() ?: bean.nickname
        itemView.findViewById<TextView>(R.id.tv_content).text = bean.content
        ImageLoader.loadAvatar(itemView.context, bean.face, itemView.findViewById<ImageView>(R.id.iv_face), R.drawable.common_avter_placeholder)
        val unread = itemView.findViewById<TextView>(R.id.tv_unread)
        // The badge shows only for a positive count, so 3 shows "3". At 0 it is hidden, but its
        // text is still set, which keeps a recycled row from showing an old count.
        unread.visibility = if (bean.unReadNum > 0) View.VISIBLE else View.GONE
        unread.text = bean.unReadNum.toString()
    }
}
