package com.renvania.imkit.ui.viewholder.conversation

import android.view.View

/** 陌生人消息的汇总行 */
class StrangerViewHolder(itemView: View) : BaseConversationViewHolder(itemView)
