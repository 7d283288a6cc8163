/*
 * Single-method callback that receives one Permission object as a request's result.
 */
package app.analytics.permission

import com.almefen.sound.show.utils.permission.Permission

interface MultiPermissionCallback {
    fun onResult(permission: Permission)
}
