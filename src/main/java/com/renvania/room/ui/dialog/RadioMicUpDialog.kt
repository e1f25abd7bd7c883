/*
 * Offers four mic positions and a cancel button in a bottom dialog. Each position button passes
 * its index, 0 to 3, to the listener if one is set, then closes the dialog. Cancel only closes it.
 * The listener must be set through the chained setter before the buttons are tapped, or a choice
 * just dismisses.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

class RadioMicUpDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.room_dialog_radio_mic_up

    override fun bindView(v: View) {
        v.findViewById<TextView>(R.id.one_mic_tv).setOnClickListener { onOneMicClick(it) }

        v.findViewById<TextView>(R.id.two_mic_tv).setOnClickListener { onTwoMicClick(it) }

        v.findViewById<TextView>(R.id.three_mic_tv).setOnClickListener { onThreeMicClick(it) }

        v.findViewById<TextView>(R.id.four_mic_tv).setOnClickListener { onFourMicClick(it) }

        v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { onCancelClick(it) }
    }

    override fun initListener() {
    }

    private fun onOneMicClick(v: View) {
        // The listener runs before dismiss2, so it still sees the dialog open; 0 means the first
        // mic, as the interface comment lists.
        onUpMicItemClickListener?.onUpMicItemClick(0)
        dismiss2()
    }

    private fun onTwoMicClick(v: View) {
        onUpMicItemClickListener?.onUpMicItemClick(1)
        dismiss2()
    }

    private fun onThreeMicClick(v: View) {
        onUpMicItemClickListener?.onUpMicItemClick(2)
        dismiss2()
    }

    private fun onFourMicClick(v: View) {
        onUpMicItemClickListener?.onUpMicItemClick(3)
        dismiss2()
    }

    /**
     * Cancel never calls the listener.
     */
    private fun onCancelClick(v: View) {
        dismiss2()
    }

    /**
     * Stays null until the setter is called, and the ?. calls then do nothing.
     */
    private var onUpMicItemClickListener: OnUpMicItemClickListener? = null

    /**
     * Returns this so the setter can be chained right after construction.
     */
    fun setOnUpMicItemClickListener(onUpMicItemClickListener: OnUpMicItemClickListener): RadioMicUpDialog {
        this.onUpMicItemClickListener = onUpMicItemClickListener
        return this
    }

    interface OnUpMicItemClickListener {
        /**
         * 上麦方式 0一麦 1二麦 2三麦 3四麦
         */
        fun onUpMicItemClick(position: Int)
    }
}
