/*
 * Reminder dialog about teen mode with two buttons. One routes to /mine/adolescentModel and then
 * closes; the other only closes. The dialog stays cancellable in the normal way.
 */
package com.renvania.voice.ui.mine.adolescent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.voice.R

/**
 * 青少年模式每日提醒：说明青少年模式，可去设置，“知道了”关闭
 */
class AdolescentModelDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adolescent_model)
        findViewById<TextView>(R.id.open_tv).setOnClickListener {
            // Routes with navigation() and no context, then dismisses right after starting the
            // route.
            ARouter.getInstance().build("/mine/adolescentModel").navigation()
            dismiss()
        }
        findViewById<TextView>(R.id.know_tv).setOnClickListener { dismiss() }
    }
}
