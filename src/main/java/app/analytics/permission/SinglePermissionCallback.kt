/*
 * Single-method callback that is told only whether the permission was granted.
 */
package app.analytics.permission

interface SinglePermissionCallback {
    fun onResult(granted: Boolean)
}
