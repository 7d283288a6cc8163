/*
 * Waits 200 ms, then schedules the jump to the main screen 4 s later and fetches the splash ad
 * container.
 */
package app.splash

import android.widget.FrameLayout
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.splashCoroutine(activity: SplashActivity) {
    delay(200)
    
    // 4秒后跳转
    launch {
        // This child runs in the receiver scope, so the jump fires about 4.2 s after the call
        // unless that scope is cancelled first.
        delay(4000)
        SplashActivity.launchMain(activity)
    }
    
    // 获取开屏广告容器
    activity.getCachedView(R.id.splash_ad) as FrameLayout
}
