/*
 * Renders a red packet message on one side of the chat. It checks whether the current user sent
 * the message. Then it shows the matching bubble, hides the opposite one and writes
 * customBean.price into that bubble's text.
 */
package com.renvania.imkit.ui.message.holder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvania.base.bean.event.C2CMsgBean
import com.renvania.imkit.R

/**
 * 红包消息
 */
class MsgRedPacketHolder(itemView: View) : MsgBaseHolder(itemView) {

    override fun bindChildData(bean: C2CMsgBean) {
        // Both branches set both visibilities, because a recycled holder may still show the bubble
        // from its previous message.
        if(bean.timMessage.isSelf){
            itemView.findViewById<ConstraintLayout>(R.id.tv_me).visibility=View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.tv_other).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.me_diamonds_tv).text="${bean.customBean.price}"
        }
        else{
            itemView.findViewById<ConstraintLayout>(R.id.tv_me).visibility=View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.tv_other).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.other_diamonds_tv).text="${bean.customBean.price}"
        }
    }

}
