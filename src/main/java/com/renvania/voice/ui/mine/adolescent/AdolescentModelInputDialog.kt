/*
 * Teen-mode time-limit dialog whose only button routes to /mine/adolescentModel, where the
 * password is entered, and then dismisses.
 */
package com.renvania.voice.ui.mine.adolescent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.voice.R

/**
 * 青少年模式限制时段：需输入监护密码才能继续使用，密码在青少年模式页（/mine/adolescentModel）输入
 */
class AdolescentModelInputDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adolescent_model_input)
        // Back presses and outside taps are ignored, so the input button is the only way out.
        setCancelable(false)
        findViewById<TextView>(R.id.input_tv).setOnClickListener {
            ARouter.getInstance().build("/mine/adolescentModel").navigation()
            dismiss()
        }
    }
}
