/*
 * Shows a per-second countdown of the panel's voiceCount in its countText label as the tab is
 * selected and unselected. Selecting just writes the full count into the label. Unselecting hides
 * the label for a zero count. Otherwise it cancels any job still stored in panel.job, then stores
 * a new coroutine there that ticks the count down on the IO dispatcher and posts each value to the
 * main thread.
 */
package app.floatwindow.countdown

import android.util.Log
import android.view.View
import app.analytics.LogUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountdownPresenter(private val panel: VoiceChangePanel) : VoiceChangePanel.TabSelectListener {
    override fun onTabSelected() {
        // Resets the label to the full count but leaves any running countdown job untouched.
        panel.countText!!.text = panel.voiceCount.toString()
    }

    override fun onTabUnselected() {
        // A zero count hides the label with GONE and starts no countdown.
        if (panel.voiceCount == 0) {
            panel.countText!!.visibility = View.GONE
        } else {
            panel.countText!!.visibility = View.VISIBLE
            // IntRef is a mutable box, so the coroutine below can keep decrementing a copy of
            // voiceCount taken at this moment.
            val count = Ref.IntRef()
            count.element = panel.voiceCount
            // A negative count leaves the label visible and starts no countdown.
            if (count.element > 0) {
                // Stop a countdown that is still running before starting a new one
                panel.job?.run {
                    if (!isCancelled) {
                        try {
                            cancel()
                            LogUtils.verbose(
                                "countdownView",
                            "job!!.cancel()"
                                                )
                            panel.countText!!.text = panel.voiceCount.toString()
                        } catch (e: Exception) {
                            LogUtils.debug(
                                "MaxFloatWindowDelegate",
                                Log.getStackTraceString(e)
                            )
                        }
                    }
                }
                panel.job = GlobalScope.launch(Dispatchers.IO) {
                    // The bound is read once, before any decrement. For example, a count of 3
                    // shows 2, 1 and 0 at one, two and three seconds.
                    for (i in 0 until count.element) {
                        count.element -= 1
                        delay(1000)
                        withContext(Dispatchers.Main) {
                            try {
                                // If the view is null, that tick's text update is skipped and the
                                // loop still runs.
                                panel.countText?.let {
                                    LogUtils.verbose(
                                        "countdownView",
                                        count.element.toString()
                                    )
                                    it.text = count.element.toString()
                                }
                            } catch (e: Exception) {
                                LogUtils.debug(
                                    "MaxFloatWindowDelegate",
                                    Log.getStackTraceString(e)
                                )
                            }

                        }
                    }
                    // INVISIBLE keeps the label's layout space, unlike the GONE used for a zero
                    // count.
                    withContext(Dispatchers.Main) { panel.countText!!.visibility = View.INVISIBLE }
                }
            }
        }
    }
}
