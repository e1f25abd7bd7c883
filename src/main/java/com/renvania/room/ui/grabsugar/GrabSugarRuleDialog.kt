/*
 * Shows the rules text, fetched from the server each time the dialog is created, and notifies the
 * dismiss listener whenever it closes. Only a successful reply changes the text view.
 */
package com.renvania.room.ui.grabsugar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.renvania.base.bean.CandyRuleBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

class GrabSugarRuleDialog(
    context: Context,
    private val dismissListener: GrabSugarDialog.OnDismissListener
) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_rule)
        setCanceledOnTouchOutside(true)
        loadRule()
    }

    /**
     * Notifies the listener before closing, for a tap outside as well as a call from code.
     */
    override fun dismiss() {
        dismissListener.dismiss()
        super.dismiss()
    }

    private fun loadRule() {
        NetService.getInstance(context).getCandyRule(object : Callback<CandyRuleBean>() {
            override fun onSuccess(code: Int, bean: CandyRuleBean, extra: Int) {
                // Replaces the layout's text with the rule string from the server.
                findViewById<TextView>(R.id.content_tv).text = bean.rule
            }

            // A failure leaves the text view as it was laid out and shows no error.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive(): Boolean = true

        })
    }

}
