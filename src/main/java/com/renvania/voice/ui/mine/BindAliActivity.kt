/*
 * Screen that, when tv_authentication is tapped, reads a real name and an account string from two
 * text fields and sends them through NetService.bindAliAccount. A success toast is shown and the
 * screen closes; on error the screen stays open and shows the message.
 */
package com.renvania.voice.ui.mine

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
 * 绑定支付宝页面
 */
class BindAliActivity : BaseActivity() {

    override fun initView() {
        findViewById<TextView>(R.id.tv_authentication).setOnClickListener {
            submit()
        }
    }

    override fun getLayoutId() = R.layout.activity_bind_ali

    override fun initData() {
    }

    private fun submit() {

        // Text is sent exactly as typed, with no trimming or empty check, so blank fields go out
        // as empty strings.
        val realName = findViewById<EditText>(R.id.et_real_name).text.toString()
        val aliAccount = findViewById<EditText>(R.id.et_ali_account).text.toString()
        NetService.getInstance(this).bindAliAccount(realName, aliAccount, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, baseBean: BaseBean, tag: Int) {
                ToastHelper.show(this@BindAliActivity, "提交成功")
                finish()
            }

            override fun onError(msg: String, throwable: Throwable, tag: Int) {
                ToastHelper.show(this@BindAliActivity, msg)
            }

            // Ties this callback to the activity's own isLive flag.
            override fun isAlive(): Boolean {
                return this@BindAliActivity.isLive;
            }
        })

    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are added, so a Context is all a caller needs.
            context.startActivity(Intent(context, BindAliActivity::class.java))
        }
    }
}
