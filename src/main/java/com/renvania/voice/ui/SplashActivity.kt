/*
 * Launch screen that initialises the application's SDKs when needed, routes to the main screen or
 * the first login screen by login state, and finishes itself at once.
 */
package com.renvania.voice.ui

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.util.LoginHelper
import com.renvania.voice.app.TTApplication

/**
 * 启动页：每个进程初始化一次SDK，已登录进入首页，否则进入登录页
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        /** the application whose SDKs are initialised: one per process */
        private var sdkApplication: Application? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The identity check against the stored Application makes a second splash launch in the
        // same process skip initSDK; a new process starts with null and runs it again.
        if (sdkApplication !== application) {
            sdkApplication = application
            (application as TTApplication).initSDK()
        }
        ARouter.getInstance()
            .build(if (LoginHelper.isLogin()) "/main/main" else "/login/loginFist")
            .navigation(this)
        finish()
    }
}
