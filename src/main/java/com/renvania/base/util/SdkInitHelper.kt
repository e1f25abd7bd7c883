/*
 * Provides an init entry point whose body is empty, so calling it does nothing.
 */
package com.renvania.base.util

/**
 * 登录后才初始化的SDK；本应用的SDK都在TTApplication.initSDK中初始化，这里没有要补的
 */
object SdkInitHelper {

    fun init() {
    }
}
