/*
 * Holds shared state only and starts nothing itself; ScanThread reports through its own listener
 * field, which has the CompleteListener type declared here.
 */
package app.voice.sound.show.analytics.scan

/** The running scan and who is told when it ends; ScanLocalAudioActivity sets and clears both. */
object ScanManager {
    var listener: CompleteListener? = null
    var thread: ScanThread? = null

    interface CompleteListener {
        fun complete()
    }
}
