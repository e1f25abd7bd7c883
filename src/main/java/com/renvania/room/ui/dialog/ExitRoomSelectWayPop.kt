/*
 * Popup anchored beside a view that offers ways to leave the chat room and reports the choice as
 * one of the EXIT_ROOM_WAY constants. Constructing it shows it at once: init calls showPopup,
 * which inflates and measures the layout and configures the window. It then hides the third option
 * unless the user is the room host, anchors the popup and wires each option to call selectCallback
 * and then dismiss.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 退出房间的方式选择
 */

class ExitRoomSelectWayPop(
    context: Context,
    parent: View,
    selectCallback: (type: Int) -> Unit
) : PopupWindow(context) {
    private lateinit var context: Context

    companion object {
        const val EXIT_ROOM_WAY_MINI = 1//小窗口模式
        const val EXIT_ROOM_WAY_CLOSE = 2//关闭房间
        const val EXIT_ROOM_WAY_EXIT = 3//退出房间
    }

    init {
        showPopup(
            context,
            parent,
            selectCallback
        )
    }

    private fun showPopup(
        context: Context,
        parent: View,
        selectCallback: (type: Int) -> Unit
    ) {
        this.context = context
        val view = View.inflate(context, R.layout.room_pop_select_exit_room_way, null)
        // Measuring with unspecified size gives the layout's natural width, which the offset below
        // relies on.
        view.measure(0, 0)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The transparent drawable keeps the layout's own look, while PopupWindow relies on a
        // background for outside-touch dismissal on older Android versions.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        view.findViewById<TextView>(R.id.select_three_tv).visibility =
            if (ChatRoomManager.isRoomHost()) View.VISIBLE else View.GONE
        // An x offset of minus its own width puts the popup's right edge at the anchor's left
        // edge, 10 px below the anchor.
        showAsDropDown(parent, -view.measuredWidth, 10)

        // Option one maps to EXIT, option two to CLOSE and option three to MINI, so the option
        // order does not follow the constant values.
        view.findViewById<TextView>(R.id.select_one_tv).setOnClickListener {
            selectCallback(EXIT_ROOM_WAY_EXIT)
            dismiss()
        }
        view.findViewById<TextView>(R.id.select_two_tv).setOnClickListener {
            selectCallback(EXIT_ROOM_WAY_CLOSE)
            dismiss()
        }
        view.findViewById<TextView>(R.id.select_three_tv).setOnClickListener {
            selectCallback(EXIT_ROOM_WAY_MINI)
            dismiss()
        }
    }

}
