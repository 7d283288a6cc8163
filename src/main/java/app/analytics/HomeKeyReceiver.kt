/*
 * Reacts to two broadcasts. When the system closes dialogs because of the home or recent-apps key,
 * it records the class name of the first activity in AppLifecycleCallback's stack. When the custom
 * reopen action arrives, it relaunches that recorded activity as a launcher entry, or HomeActivity
 * if none was recorded. ActivityTracker keeps the name between the two broadcasts.
 */
package app.analytics

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.lifecycle.AppLifecycleCallback
import com.almefen.sound.show.App
import com.almefen.sound.show.ui.main.HomeActivity

//Home键过滤广播
class HomeKeyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == context || null == intent) return
        //返回外面       
        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // A broadcast without a reason extra is ignored.
            val reason = intent.getStringExtra("reason") ?: return
            if (reason == "homekey" || reason == "recentapps") {
                // Index 0 is read from the stack, and an empty stack leaves the last recorded name
                // unchanged.
                val activity =
                    if (AppLifecycleCallback.activityStack.isEmpty()) null else AppLifecycleCallback.activityStack[0]
                activity?.let {
                    ActivityTracker.lastActivity = activity.javaClass.name
                }
                LogUtils.warning("HOME--TAG", "click home, activity:$activity")
            }
        } else if (intent.action == "com.almefen.change.open.activity") {
            val targetIntent = Intent(App.instance, HomeActivity::class.java)
            targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            try {
                val packageName: String = context.packageName
                var openIntent: Intent? = null
                // The intent is built only when a name was recorded; otherwise openIntent stays
                // null and HomeActivity is sent through the PendingIntent.
                ActivityTracker.lastActivity?.let {
                    openIntent = Intent(Intent.ACTION_MAIN)
                    openIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                    openIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    val component = ComponentName(packageName, it)
                    openIntent?.component = component
                }
                if (openIntent != null) {
                    App.instance.startActivity(openIntent)
                } else {
                    val contentIntent: PendingIntent = PendingIntent.getActivity(context, 0, targetIntent, 0)
                    contentIntent.send()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // If starting either intent throws, HomeActivity is started directly instead.
                App.instance.startActivity(targetIntent)
            }
        }
    }
}
