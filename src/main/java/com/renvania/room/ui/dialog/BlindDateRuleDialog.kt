/*
 * Full-screen rule dialog that closes when its root layout is tapped.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.view.ViewGroup
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.room.R
import kotlinx.android.synthetic.main.dialog_blind_hands_rule.view.*

/**
 * desc   : 相亲规则
 */
class BlindDateRuleDialog : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_blind_hands_rule

    override fun bindView(v: View) {
        v.parent_ll.setOnClickListener {
            closeDialog()
        }
    }

    // Done in onStart, once the dialog's window exists, to stretch it over the whole screen with
    // the dim from getDimAmount.
    override fun onStart() {
        super.onStart()

        //修改窗口大小
        obtainDialog()!!.window!!.apply {
            val lp = attributes

            lp.dimAmount = getDimAmount()
            //铺满屏幕
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning attributes writes the edited params back to the window.
            attributes = lp
        }
    }
}
