package app.voice.permission

import android.Manifest
import com.almefen.sound.show.ui.voicerecord.VoiceRecordFragment
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * 权限管理:
 *   录音权限和外部存储设备权限放在一起申请
 */
object PermissionConfig {
    const val REQUEST_START_RECORDING = 0
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Only one callback is held; assigning a new one replaces any earlier one.
     */
    var pendingRequest: GrantableRequest? = null   //权限授予回调
}

/**
 * Starts recording when both permissions are held; otherwise keeps the start as the pending request and asks for them.
 */
fun VoiceRecordFragment.startRecordingWithPermissionCheck(startNew: Boolean) {
    if (PermissionUtils.hasSelfPermissions(requireContext(), *PermissionConfig.permissions)) {
        startRecording(startNew)
    } else {
        PermissionConfig.pendingRequest = RecordStartRunnable(this, startNew)
        requestPermissions(PermissionConfig.permissions, PermissionConfig.REQUEST_START_RECORDING)
    }
}

/**
 * Grants the pending request when every permission of the answer was granted, then drops it.
 */
fun VoiceRecordFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == PermissionConfig.REQUEST_START_RECORDING) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            PermissionConfig.pendingRequest?.grant()
        }
        PermissionConfig.pendingRequest = null
    }
}
