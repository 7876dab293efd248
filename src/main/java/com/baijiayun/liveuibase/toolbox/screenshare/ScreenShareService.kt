/*
 * A started service that is never bound. On each start command it puts up an ongoing notification
 * and enters the foreground, and while running it does nothing else.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.baijiayun.liveuibase.R

/**
 * Keeps the app in the foreground, with a notification, while the screen is shared: the system allows
 * screen capture only from a foreground service of the media-projection type.
 */
class ScreenShareService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist from Android 8 on. Creating one again with the same id on a
        // later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.bjy_base_toolbox_screen_share),
                NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.base_ic_screen_share)
            .setContentTitle(getString(R.string.bjy_base_toolbox_screen_share))
            .setContentText(getString(R.string.base_screen_share_running))
            .setOngoing(true)
            .build()
        // From Android 10 on the foreground type is passed explicitly; earlier versions take no
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // If the system kills the process, the service is not restarted on its own, so sharing has
        // to start it again.
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "screen_share"
        private const val NOTIFICATION_ID = 66
    }
}
