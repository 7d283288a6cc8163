/*
 * Partial seconds are dropped and minutes are not wrapped into hours, so 3725000 ms gives "62:05".
 */
package app.audio.local.adapter

import java.util.Locale

/** Time text of a row: milliseconds as minutes and seconds, e.g. 65400 gives "01:05". */
fun formatTime(ms: Long): String {
    val seconds = ms / 1000
    return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
}
