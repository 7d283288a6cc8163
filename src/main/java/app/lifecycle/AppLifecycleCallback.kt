/*
 * Tracks the app's activities. Each created activity is pushed to the front of the shared
 * activityStack and removed from it on destroy, while startedCount counts the activities between
 * start and stop. On a start the float window is hidden, and when a stop brings the count back to
 * zero it is shown; both happen only while the settings' isShowFloatWindow is on. Every callback
 * except save-state logs its activity.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.LogUtils
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.service.FloatWindowService
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

/**
 *
 * application life cycle callback
 */
class AppLifecycleCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Going from one activity to another gives 1, then 2, then 1 once the first stops, so the
     * window stays hidden through the switch.
     */
    var startedCount = AtomicInteger()
    val configManager = AudioRepositoryImpl.getInstance().get(
        AppSettings::class.java
    )

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.warning("AppLifeCallback", "onActivityCreated -- $activity")
        activityStack.addFirst(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.warning("AppLifeCallback", "onActivityStarted -- $activity")
        startedCount.getAndIncrement()
        //全局控制浮窗是否生效
        if (startedCount.get() > 0 && configManager.isShowFloatWindow) {
            FloatWindowService.toggleFloatWindow(activity, false)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.warning("AppLifeCallback", "onActivityResumed -- $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.warning("AppLifeCallback", "onActivityPaused -- $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.warning("AppLifeCallback", "onActivityStopped -- $activity")
        startedCount.getAndDecrement()
        //1.弹出浮窗
        if (startedCount.get() == 0 && configManager.isShowFloatWindow) {
            FloatWindowService.toggleFloatWindow(activity, true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.warning("AppLifeCallback", "onActivityDestroyed -- $activity")
        activityStack.remove(activity)
    }

    companion object {
        val instance: AppLifecycleCallback? = null
        /**
         * Newest activity first; it lives in the companion, so every instance shares it.
         */
        val activityStack = LinkedList<Activity>()
    }

}
