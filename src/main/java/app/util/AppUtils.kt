package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.almefen.sound.show.App

object AppUtils {

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * App.instance.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getMimeType(ctx: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) ctx.contentResolver.getType(uri)
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

    /**
     * The file behind a file:// uri, or the MediaStore data column of a content:// uri; null when unknown.
     */
    @JvmStatic
    fun getFilePath(ctx: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) query(ctx, uri, MediaStore.MediaColumns.DATA) else uri.path

    @JvmStatic
    fun getDisplayName(ctx: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) query(ctx, uri, OpenableColumns.DISPLAY_NAME) else uri.lastPathSegment

    private fun query(ctx: Context, uri: Uri, column: String): String? = try {
        // A null cursor, a column the provider lacks (index -1) or an empty result give null, and
        // any exception, a SecurityException included, also gives null.
        ctx.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
            val index = it.getColumnIndex(column)
            if (index >= 0 && it.moveToFirst()) it.getString(index) else null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Throws PackageManager.NameNotFoundException when the package is not installed.
     */
    @JvmStatic
    fun checkPackage(pkg: String): Boolean = App.instance.packageManager.getPackageInfo(pkg, 0) != null
}
