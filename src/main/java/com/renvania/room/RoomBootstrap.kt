package com.renvania.room

import android.app.Application

/**
 * 房间模块初始化
 */
object RoomBootstrap {
    lateinit var context: Application

    fun init(app: Application) {
        context = app
    }
}
