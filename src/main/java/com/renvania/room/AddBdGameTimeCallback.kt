/*
 * Handles the BD game-time request: success does nothing, an error shows the message it carries as
 * a short toast, and isAlive always reports true.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.net.Callback

/**
 * 添加 BD 游戏时间请求回调
 */
open class AddBdGameTimeCallback : Callback<BaseBean>() {
    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    override fun isAlive(): Boolean {
        return true
    }
}
