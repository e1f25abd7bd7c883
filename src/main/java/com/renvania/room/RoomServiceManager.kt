/*
 * Starts and stops RoomService and builds its notifications. The running service registers itself
 * in service from onCreate and clears it in onDestroy.
 */
package com.renvania.room

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * 房间前台服务：进房时由房间页启动并登记
 */
object RoomServiceManager {

    private const val CHANNEL_ID = "room"

    var service: Service? = null

    /** onlyRunning为false时，服务未运行则启动它 */
    fun getRoomService(app: Application, onlyRunning: Boolean): Service? {
        // startService is asynchronous, so the call that starts the service still returns null. A
        // later call sees the service once its onCreate has run.
        if (service == null && !onlyRunning) {
            app.startService(Intent(app, RoomService::class.java))
        }
        return service
    }

    fun stopRoomService(app: Application) {
        app.stopService(Intent(app, RoomService::class.java))
    }

    internal fun builder(context: Context): NotificationCompat.Builder {
        // Notification channels exist from API 26 on. Low importance posts without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "房间", NotificationManager.IMPORTANCE_LOW))
        }
        // Uses the app's own icon as the small icon.
        return NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(context.applicationInfo.icon)
    }
}

/** 在房间里：通知栏显示所在的房间 */
fun Service.createRoomNotification(roomId: String): Notification =
    RoomServiceManager.builder(this).setContentTitle("正在房间里").setContentText("房间ID:$roomId").build()

/** 离开房间页后的常驻通知 */
fun Service.createNotification(): Notification = RoomServiceManager.builder(this).setContentTitle("旋律星球").build()

/** 在房间期间运行的前台服务 */
class RoomService : Service() {
    // Returns null, so the service cannot be bound.
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        RoomServiceManager.service = this
    }

    override fun onDestroy() {
        // Cleared before super, so getRoomService stops returning a service that is being
        // destroyed.
        RoomServiceManager.service = null
        super.onDestroy()
    }
}
