/*
 * Shared polling helper that the Robolectric tests use to wait on work finishing off the main
 * thread or in posted tasks.
 */
package com.almefen.sound.show

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper in 20 ms steps until [condition] holds, giving background work real time; fails after a minute. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        assertTrue("timed out: $what", System.currentTimeMillis() < end)
        // `idleFor` advances the looper clock and runs the tasks now due. The real sleep lets
        // worker threads progress between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
