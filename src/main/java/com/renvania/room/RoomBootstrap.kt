/*
 * Holds the Application, which init must set before context is read, and the main Activity between
 * initialize and release.
 */
package com.renvania.room

import android.app.Activity
import android.app.Application

/**
 * 房间模块初始化；主页在时持有主页，房间弹窗以它为宿主
 */
object RoomBootstrap {
    lateinit var context: Application
    var mainActivity: Activity? = null

    fun init(app: Application) {
        context = app
    }

    fun initialize(activity: Activity) {
        mainActivity = activity
    }

    fun release() {
        mainActivity = null
    }
}
