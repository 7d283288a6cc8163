package com.almefen.sound.show.utils.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.fragment.app.FragmentActivity
import app.analytics.permission.MultiPermissionCallback
import app.analytics.permission.SinglePermissionCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionFragmentTest {
    /** Makes one request through a fragment on a new activity and has the system answer it. */
    private fun answer(results: IntArray, request: (PermissionFragment) -> Unit) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PermissionFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission").commitNow()
        request(fragment)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results)
    }

    @Test
    fun eachRequestsResultReachesItsCallback() {
        val single = mutableListOf<Boolean>()
        answer(intArrayOf(PERMISSION_GRANTED)) {
            it.requestPermission(RECORD_AUDIO, object : SinglePermissionCallback {
                override fun onResult(granted: Boolean) { single.add(granted) }
            })
        }
        assertEquals(listOf(true), single)

        val multi = mutableListOf<Permission>()
        answer(intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED)) {
            it.requestPermissions(arrayOf(RECORD_AUDIO, CAMERA), object : MultiPermissionCallback {
                override fun onResult(permission: Permission) { multi.add(permission) }
            })
        }
        assertEquals(listOf(Permission(RECORD_AUDIO, true), Permission(CAMERA, false, true)), multi)
    }
}
