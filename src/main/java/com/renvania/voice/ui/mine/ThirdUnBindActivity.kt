/*
 * Shows whether WeChat and QQ are bound and lets the user unbind a bound one. initData loads the
 * state into bind and the two labels. Row clicks read bind, so before the first load answers, or
 * after it fails, bind is null and clicks do nothing. A confirmed unbind calls thirdUnBind with
 * the type code and then reruns initData, so the labels and bind come from the server again.
 */
package com.renvania.voice.ui.mine

import android.view.View
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.ThirdBindBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 第三方账号绑定：微信（type 2）、QQ（type 3），点已绑定的解除绑定
 */
class ThirdUnBindActivity : BaseActivity() {

    /**
     * Holds the last binding state from getThirdBind and stays null until that arrives; a wechat
     * or qq value of 1 means bound.
     */
    private var bind: ThirdBindBean? = null

    override fun getLayoutId(): Int = R.layout.activity_third_unbind

    override fun initView() {
        // Only a bound account (flag 1) opens the confirm dialog; 2 is the WeChat type code and 3
        // the QQ one.
        findViewById<View>(R.id.wechat_ll).setOnClickListener { if (bind?.wechat == 1) confirmUnBind(2, "微信") }
        findViewById<View>(R.id.qq_ll).setOnClickListener { if (bind?.qq == 1) confirmUnBind(3, "QQ") }
    }

    override fun initData() {
        NetService.getInstance(this).getThirdBind(object : Callback<ThirdBindBean>() {
            override fun onSuccess(nextPage: Int, bean: ThirdBindBean, code: Int) {
                bind = bean
                findViewById<TextView>(R.id.wechat_tv).text = if (bean.wechat == 1) "已绑定" else "未绑定"
                findViewById<TextView>(R.id.qq_tv).text = if (bean.qq == 1) "已绑定" else "未绑定"
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(this@ThirdUnBindActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }

    private fun confirmUnBind(type: Int, name: String) {
        CommonDialog(this).setMessage("确定解除与${name}的绑定吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("解除绑定") {
                NetService.getInstance(this).thirdUnBind(type, object : Callback<BaseBean>() {
                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        ToastHelper.showToast(this@ThirdUnBindActivity, "已解除绑定")
                        // Reloading updates both the label and bind from the server, so later
                        // clicks act on the new state.
                        initData()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showToast(this@ThirdUnBindActivity, msg)
                    }

                    override fun isAlive(): Boolean = isLive
                })
            }.show()
    }
}
