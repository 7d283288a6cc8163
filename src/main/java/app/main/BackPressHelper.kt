/*
 * lastPressTime holds the time of the last press that only showed the hint, with 0 meaning none;
 * elapsedRealtime keeps wall-clock changes out of the window.
 */
package app.main

import android.app.Activity
import android.os.SystemClock
import android.widget.Toast
import com.almefen.sound.show.R

/**
 * Back on the home screen: the first press shows a hint, a second one within 2 seconds finishes the activity.
 */
class BackPressHelper(private val activity: Activity) {
    private var lastPressTime = 0L

    fun handle() {
        val now = SystemClock.elapsedRealtime()
        // Presses at 5.0 s and 6.5 s exit; for presses at 5.0 s and 7.5 s the hint shows again and
        // 7.5 s starts a new window.
        if (lastPressTime != 0L && now - lastPressTime < 2000) {
            activity.finish()
        } else {
            lastPressTime = now
            Toast.makeText(activity, R.string.press_again_exit, Toast.LENGTH_SHORT).show()
        }
    }
}
