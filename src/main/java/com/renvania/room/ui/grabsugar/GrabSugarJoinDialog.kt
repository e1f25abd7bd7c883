/*
 * Shows a confirmation dialog with the entry cost in diamonds. Confirming closes it and then calls
 * the join listener, cancelling only closes it, and a tap outside does nothing.
 */
package com.renvania.room.ui.grabsugar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.renvania.room.R

class GrabSugarJoinDialog(
    context: Context, private val price: Int,
    private val joinListener: GrabSugarDialog.OnJoinListener
) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_join)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.price_tv).text = "本金：${price}钻石"

        findViewById<TextView>(R.id.cancel_iv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.sure_iv).setOnClickListener {
            // The dialog is closed before onJoin runs, so the join handler starts with this dialog
            // already gone.
            dismiss()
            joinListener.onJoin()
        }
    }

}
