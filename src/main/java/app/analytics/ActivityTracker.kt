/*
 * Shared slot for an activity class name, which HomeKeyReceiver writes and later reads.
 */
package app.analytics

object ActivityTracker {
    //最后一个打开的activity
    var lastActivity: String? = null
}
