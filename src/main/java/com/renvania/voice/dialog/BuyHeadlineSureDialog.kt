/*
 * Confirmation dialog for buying a headline. It shows the diamond cost passed in. The confirm
 * button, debounced against repeated taps, closes the dialog and then runs the purchase callback;
 * cancel only closes it.
 */
package com.renvania.voice.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.renvania.voice.R

class BuyHeadlineSureDialog(context: Context, private val headlineCost: Int, private val sureCallback: () -> Unit) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_headline_sure)
        // The cost is joined into fixed text, so 50 ends the line with 需花费50钻石.
        findViewById<TextView>(R.id.content_tv).text = "此头条消息将会置顶展示\n" +
                " 需花费" + headlineCost + "钻石"
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.sure_bt), ::onSureClick)
        findViewById<TextView>(R.id.cancel_bt).setOnClickListener(::onCancelClick)
    }

    private fun onSureClick(view: View) {
        dismiss()
        sureCallback()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

}
