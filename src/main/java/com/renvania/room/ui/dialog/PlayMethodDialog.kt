/*
 * Shows a dialog whose title and body come from the "title" and "content" arguments and closes on
 * the confirm button.
 */
package com.renvania.room.ui.dialog

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.room.R

class PlayMethodDialog : BaseDialogFragment() {
    override fun getLayoutRes(): Int = R.layout.dialog_play_method

    override fun bindView(v: View) {
        // The link movement method lets link spans in the body respond to taps. A missing
        // arguments bundle throws below.
        v.findViewById<TextView>(R.id.content_tv).movementMethod =
            LinkMovementMethod.getInstance()
        v.findViewById<TextView>(R.id.content_tv).text =
            arguments!!.getString("content")

        v.findViewById<TextView>(R.id.tv_title).text =
            arguments!!.getString("title")

        v.findViewById<TextView>(R.id.sure_tv).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
