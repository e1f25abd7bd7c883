/*
 * Collects five trimmed text fields and posts them as a bank-card binding. Success shows a toast
 * and closes the screen; failure shows the server's message and keeps the form filled for another
 * try.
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
 * 绑定银行卡：持卡人、开户行、开户地址、卡号、预留手机号
 */
class BindBankCardActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_bind_bank_card

    override fun initView() {
        findViewById<TextView>(R.id.submit_tv).setOnClickListener { submit() }
    }

    /**
     * Reads an EditText by id and trims surrounding whitespace, so a field holding only spaces is
     * sent as an empty string.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun submit() {
        // Argument order must match bindBankCard's parameters: holder name, bank name, bank
        // address, card number, then mobile.
        NetService.getInstance(this).bindBankCard(text(R.id.et_real_name), text(R.id.et_bank_name), text(R.id.et_bank_address),
            text(R.id.et_card_number), text(R.id.et_mobile), object : Callback<BaseBean>() {
                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                    ToastHelper.show(this@BindBankCardActivity, "提交成功")
                    finish()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(this@BindBankCardActivity, msg)
                }

                // Callbacks are gated on the activity's isLive flag.
                override fun isAlive() = isLive
            })
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, BindBankCardActivity::class.java))
        }
    }
}
