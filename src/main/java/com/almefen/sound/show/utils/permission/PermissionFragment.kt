/*
 * Requests runtime permissions and passes each result to the callback stored when the request was
 * made. Callbacks sit in two SparseArrays keyed by a request code, and the code's first digit says
 * which array holds the callback. onRequestPermissionsResult reads that digit, removes the
 * callback and reports to it. A single request reports true only when every grant result is
 * granted; a multiple request reports one Permission for each returned result.
 */
package com.almefen.sound.show.utils.permission

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.analytics.permission.MultiPermissionCallback
import app.analytics.permission.SinglePermissionCallback
import java.util.Random

class PermissionFragment : Fragment() {

    private val singleRequestCode = 1
    private val multiRequestCode = 2

    private val singleCallbacks: SparseArray<SinglePermissionCallback> = SparseArray()
    private val multiCallbacks: SparseArray<MultiPermissionCallback> = SparseArray()

    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across configuration changes so the pending callbacks in both arrays survive
        // until the result arrives.
        retainInstance = true
    }

    /**
     * Asks for one permission; callback hears once whether it was granted. The request code is the
     * kind's digit followed by a random part, e.g. 1042, and keys the callback until the result.
     */
    fun requestPermission(permission: String, callback: SinglePermissionCallback) {
        val requestCode = "$singleRequestCode${random.nextInt(1000)}".toInt()
        singleCallbacks.put(requestCode, callback)
        requestPermissions(arrayOf(permission), requestCode)
    }

    // Asks for several permissions; callback hears once for each, as for a single request
    fun requestPermissions(permissions: Array<String>, callback: MultiPermissionCallback) {
        // A leading digit of 2 marks a multiple request. Because nextInt gives 0 to 999, the code
        // lies between 20 and 2999; for example, 2 and 57 give 257.
        val requestCode = "$multiRequestCode${random.nextInt(1000)}".toInt()
        multiCallbacks.put(requestCode, callback)
        requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Picks the branch from the code's first digit, so 257 gives 2. A code starting with any
        // other digit matches neither branch and is ignored.
        when (requestCode.toString().substring(0, 1).toInt()) {
            // 单个权限授权结果
            singleRequestCode -> {
                // 取出单个权限回调
                val callback = singleCallbacks[requestCode]
                // 清除单个权限回调
                singleCallbacks.remove(requestCode)

                callback?.let {
                    // 结果非空且全部为已授权时允许
                    if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) it.onResult(true)
                    else it.onResult(false)
                }
            }
            // 多个权限授权结果
            multiRequestCode -> {
                // 取出多个权限回调
                val callback = multiCallbacks[requestCode]
                // 清除多个权限回调
                multiCallbacks.remove(requestCode)

                callback?.let {
                    // If grantResults is empty, the callback is never called.
                    grantResults.forEachIndexed { index, _ ->
                        val result = grantResults[index]
                        val permission = permissions[index]
                        it.onResult(when {
                            result == PackageManager.PERMISSION_GRANTED -> Permission(permission, true)
                            // For a denied permission, refuse is false when the system would show
                            // a rationale. It is true when it would not, such as after the user
                            // chose not to be asked again.
                            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission) -> Permission(permission, false, false)
                            else -> Permission(permission, false, true)
                        })
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
