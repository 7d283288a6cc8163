/*
 * Keeps a foreground service running so the voice-change float window can be shown or hidden
 * through started intents. Callers use toggleFloatWindow, which starts the service with a task
 * extra and a show flag. onCreate posts the foreground notification, and onStartCommand acts on
 * the task string: it shows a VoiceChangeFloatWindow through FloatWindowManager, dismisses it, or
 * stops the service. Binding is refused.
 */
package com.almefen.sound.show.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.analytics.LogUtils
import app.repo.AudioRepositoryImpl
import app.prefs.settings.AppSettings
import app.splash.floatwindow.FloatWindowManager
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.floatwindow.VoiceChangeFloatWindow

class FloatWindowService : Service() {

    /**
     * Read only for the isShowFloatWindow value written to the open and close logs.
     */
    val settings: AppSettings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
    val channelId = "float_window_service"

    companion object {
        /**
         * 开关变声浮窗，并不会开启变声，只是显示与隐藏
         */
        @JvmStatic
        fun toggleFloatWindow(context: Context, show: Boolean) {
            val intent = Intent(context, FloatWindowService::class.java)
            intent.putExtra("float_window_service_task", "float_window_control")
            intent.putExtra("float_window_show_key", show)
            // Because this starts a foreground service, onCreate must call startForeground. Only
            // the first call creates the service; later calls go straight to onStartCommand.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The service works only through started intents, so any attempt to bind throws.
        throw RuntimeException("not implement binder")
    }

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelId,
                "悬浮窗服务",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notifyManager = getSystemService(NotificationManager::class.java)
            notifyManager.createNotificationChannel(serviceChannel)
        }
        val b = NotificationCompat.Builder(this, channelId)
        b.setContentText("提供悬浮窗服务，防止游戏中悬浮窗关闭")
        b.setContentTitle("悬浮窗服务")
        b.setSmallIcon(R.mipmap.ic_launcher)
        b.setPriority(NotificationCompat.PRIORITY_LOW)
        // Promotes the service to the foreground under this notification, as the
        // startForegroundService call in toggleFloatWindow requires.
        startForeground(245, b.build())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Passing true also removes the notification posted in onCreate.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val task = intent.getStringExtra("float_window_service_task")
            task?.let {
                LogUtils.warning("FloatWindowService", "onStartCommand -- $task")
                // A task string that matches no branch is ignored. The open task only writes a log
                // line.
                when (it) {
                    "float_window_service_close" -> {
                        LogUtils.warning("FloatWindowService", "close -- ${settings.isShowFloatWindow}, - ${android.os.Process.myPid()}")
                        stopSelf()
                    }
                    "float_window_service_open" -> {
                        LogUtils.warning("FloatWindowService", "open -- ${settings.isShowFloatWindow}, - ${android.os.Process.myPid()}")
                    }
                    "float_window_control" -> {
                        // A missing show flag counts as false, so the window is dismissed.
                        if (intent.getBooleanExtra("float_window_show_key", false)) {
                            FloatWindowManager.showFloatWindow(this) { context ->
                                VoiceChangeFloatWindow(context)
                            }
                        } else {
                            FloatWindowManager.dismissFloatWindow()
                        }
                    }
                }
            }
        }

        // If the process is killed, the system recreates the service and calls this with a null
        // intent, which the null check above turns into a no-op.
        return START_STICKY
    }
}
