/*
 * Sends the text of content_et as feedback when submit is tapped. Success thanks the user and
 * closes the screen; failure shows the server's message and keeps the text for another try.
 */
package com.renvania.voice.ui.mine.feedback

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Builds the intent callers use to open this screen; it carries no extras.
         */
        fun newIntent(context: Context): Intent = Intent(context, FeedbackActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView() {
        findViewById<TextView>(R.id.submit_tv).setOnClickListener {
            // The text is sent exactly as typed, without trimming.
            NetService.getInstance(this).feedback(findViewById<EditText>(R.id.content_et).text.toString(),
                object : Callback<BaseBean>() {
                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        ToastHelper.showToast(this@FeedbackActivity, "感谢您的反馈")
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showToast(this@FeedbackActivity, msg)
                    }

                    override fun isAlive(): Boolean = isLive
                })
        }
    }
}
