package com.renvania.room

import android.app.Application
import android.app.Service

/**
 * 房间前台服务：进房时由房间页启动并登记
 */
object RoomServiceManager {

    var service: Service? = null

    fun getService(app: Application, onlyRunning: Boolean): Service? = service
}
