/*
 * Reports the result of a third-party login: profile fields on success, a message on failure, or a
 * cancellation.
 */
package com.renvania.base.share.callback

/**
 * 第三方登录授权结果
 */
interface LoginCallback {
    fun onSuccess(openId: String, unionId: String, gender: String, nickName: String, face: String)
    fun onFail(msg: String)
    fun onCancel()
}
