/*
 * Builds and immediately shows a dropdown popup under the given view with three options, each
 * passing a fixed value (3, 5 or 8) to the callback and then dismissing the popup. The init block
 * calls init, so constructing the object is enough to display it.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.renvania.room.R

class PKSelectTimePop(context: Context, parent: View, selectCallback: (Int) -> Unit) :
    PopupWindow(context) {

    private var context: Context? = null

    private fun init(
        context: Context,
        parent: View,
        selectCallback: (Int) -> Unit
    ) {
        this.context = context
        val contentView = View.inflate(context, R.layout.pop_select_pk_time, null)
        // Measuring with unspecified specs gives the content its natural size before it is shown,
        // so measuredWidth can be used for the offset below.
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        // Shifts the popup left by a quarter of its measured width and 10 px down, e.g. a 200 px
        // wide popup gets an x offset of -50.
        showAsDropDown(parent, -contentView.measuredWidth / 4, 10)
        contentView.findViewById<TextView>(R.id.select_one_tv)
            .setOnClickListener {
                selectCallback(3)
                dismiss()
            }
        contentView.findViewById<TextView>(R.id.select_two_tv)
            .setOnClickListener {
                selectCallback(5)
                dismiss()
            }
        contentView.findViewById<TextView>(R.id.select_three_tv)
            .setOnClickListener {
                selectCallback(8)
                dismiss()
            }
    }


    init {
        init(context, parent, selectCallback)
    }
}
