package com.renvania.room.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * Popup that drops down under the given anchor view to show the room notice text, and it shows
 * itself as soon as it is built.
 */
class RoomNoticePop(context: Context, parent: View, content: String) : PopupWindow(context) {

    init {
        init(context, parent, content)
    }

    private fun init(context: Context, parent: View, content: String) {
        val contentView = View.inflate(context, R.layout.room_pop_notice, null)
        // Measuring with zero, unspecified specs gives the content its natural size before it is
        // shown.
        contentView.measure(0, 0)
        this.contentView = contentView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        val layoutParams = contentView.findViewById<ImageView>(R.id.point_iv).layoutParams as LinearLayout.LayoutParams
        // Moves the pointer arrow: 90dp from the end for hosts and managers, 55dp for everyone
        // else.
        layoutParams.marginEnd = SizeUtils.dp2px(if (ChatRoomManager.isRoomHost() || ChatRoomManager.isRoomManager()) 90f else 55f)

        contentView.findViewById<ImageView>(R.id.point_iv).layoutParams = layoutParams

        contentView.findViewById<TextView>(R.id.content_tv).text = content
        // Makes link spans in the notice text clickable.
        contentView.findViewById<TextView>(R.id.content_tv).movementMethod = LinkMovementMethod.getInstance()

        showAsDropDown(parent)
    }

}
