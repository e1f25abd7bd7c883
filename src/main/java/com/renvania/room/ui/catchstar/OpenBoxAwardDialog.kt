/*
 * Full-screen dialog that shows a single reward message passed in by the caller and closes when
 * the confirm button is tapped.
 */
package com.renvania.room.ui.catchstar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvania.room.R

/**
 * 开箱的领奖弹窗
 */
class OpenBoxAwardDialog(context: Context, content: String) : Dialog(context, R.style.common_dialog) {

    val content: String = content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_cj_integral_award)
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener(this::onSureClick)
        // The text is set once at creation from the immutable content, so a different message
        // needs a new dialog.
        findViewById<TextView>(R.id.tv_content).text = this.content
    }

    /**
     * 确定按钮
     */
    private fun onSureClick(view: View) {
        dismiss()
    }

    override fun show() {
        // Size is set after super.show() so the full-screen width and height apply to the shown
        // window; the zero padding removes the decor view's default inset so the layout reaches
        // the screen edges.
        super.show()
        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT // 设置宽度
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // 设置高度
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }

}
