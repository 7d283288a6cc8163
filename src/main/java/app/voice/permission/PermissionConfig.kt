package app.voice.permission

import android.Manifest

/**
 * 权限管理:
 *   录音权限和外部存储设备权限放在一起申请
 */
object PermissionConfig {
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Only one callback is held; assigning a new one replaces any earlier one.
     */
    var pendingRequest: v.a.a? = null   //权限授予回调
}
