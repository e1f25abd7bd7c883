/*
 * Offers a bottom sheet of clear-mic choices and forwards the chosen one as an integer code to the
 * listener set through setOnOperateClickListener.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

class RadioClearMikeDialog : BaseBottomDialog() {

    /**
     * Stays null until set; until then, taps on the choice buttons do nothing, and only cancel has
     * an effect.
     */
    private var listener: OnClearMikeClickListener? = null

    override fun bindView(v: View) {
        // Codes are 1 for the host button, 2 to 5 for the four mic buttons in order, and 9 for
        // all; the dialog stays open after any of them.
        v.findViewById<TextView>(R.id.host_btn).setOnClickListener { listener?.clearMikeClick(1) }
        v.findViewById<TextView>(R.id.one_mic_tv).setOnClickListener { listener?.clearMikeClick(2) }
        v.findViewById<TextView>(R.id.two_mic_tv).setOnClickListener { listener?.clearMikeClick(3) }
        v.findViewById<TextView>(R.id.three_mic_tv).setOnClickListener { listener?.clearMikeClick(4) }
        v.findViewById<TextView>(R.id.four_mic_tv).setOnClickListener { listener?.clearMikeClick(5) }
        v.findViewById<TextView>(R.id.all_tv).setOnClickListener { listener?.clearMikeClick(9) }
        v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { dismiss2() }
    }

    fun setOnOperateClickListener(listener: OnClearMikeClickListener) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_radio_clear_mike
    }


    /**
     * Implemented by the caller, which decides what each code does.
     */
    interface OnClearMikeClickListener {
        fun clearMikeClick(position: Int)
    }
}
