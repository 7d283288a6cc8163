/*
 * Process-wide mutable holder; size stays 0 until something assigns it.
 */
package app.record

/**
 * Buffer size in bytes of the mic probe RecordingMonitor makes before API 24.
 */
object RecordBuffer {
    var size = 0
}
