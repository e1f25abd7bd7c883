package com.renvania.imkit.ui.viewholder.conversation

import android.view.View

/** 系统消息行 */
class SystemConversationViewHolder(itemView: View) : BaseConversationViewHolder(itemView)
