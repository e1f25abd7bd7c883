/*
 * Pre-login callback for RichAuth that toasts the failure message and does nothing on success.
 */
package com.renvania.voice.ui.login

import com.blankj.utilcode.util.ToastUtils
import com.rich.oauth.callback.PreLoginCallback

/**
 * 预登录
 *
 */
class PreLoginListener: PreLoginCallback {

    override fun onPreLoginSuccess() {

    }

    override fun onPreLoginFailure(msg: String?) {
        ToastUtils.showShort(msg)
    }
}
