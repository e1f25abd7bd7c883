/*
 * Holds the chosen PK length in minutes and lets PKSelectTimePop change it. On confirm it passes
 * the length to onSure as a string and then closes. Cancel closes without calling onSure.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.room.R

/**
 * 开始房内PK：选时长（PKSelectTimePop），确定后把分钟数交给 onSure
 */
class PkInputDialog(private val onSure: (time: String) -> Unit) : BaseDialogFragment() {

    /**
     * The default before any pick: confirming without opening the popup sends "3".
     */
    private var minutes = 3

    override fun getLayoutRes(): Int = R.layout.dialog_pk_input

    override fun bindView(v: View) {
        val timeTv = v.findViewById<TextView>(R.id.time_tv)
        timeTv.text = "${minutes}分钟"
        timeTv.setOnClickListener {
            PKSelectTimePop(requireContext(), timeTv) {
                minutes = it
                timeTv.text = "${it}分钟"
            }
        }
        v.findViewById<View>(R.id.cancel_tv).setOnClickListener { dismiss() }
        v.findViewById<View>(R.id.sure_tv).setOnClickListener {
            onSure(minutes.toString())
            dismiss()
        }
    }
}
