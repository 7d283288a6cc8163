/*
 * Runtime permission names for writing and reading shared external storage.
 */
package app.audio.local.dialog

object StoragePermissions {

    val PERMISSIONS = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
}
