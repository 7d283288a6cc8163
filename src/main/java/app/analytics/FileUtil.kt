/*
 * Null-tolerant file helpers: path strings pass through getFile, where null or blank becomes null,
 * and each helper treats null as nothing there, so isFileExists and createDir answer false while
 * delete answers true.
 */
package app.analytics

import java.io.File

object FileUtil {

    @JvmStatic
    fun isFileExists(path: String?): Boolean = getFile(path)?.exists() ?: false

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    @JvmStatic
    fun createDir(dir: File?): Boolean = dir != null && (if (dir.exists()) dir.isDirectory else dir.mkdirs())

    @JvmStatic
    fun createDir(path: String): Boolean = createDir(getFile(path))

    /**
     * Readies a file to be written anew: an old file of that name is deleted, its folder is made.
     */
    @JvmStatic
    fun createFile(file: File): Boolean {
        if (file.exists() && !file.delete()) return false
        // The file itself is not created here; true means any old copy is gone and its folder
        // exists.
        return createDir(file.parentFile)
    }

    @JvmStatic
    fun delete(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    @JvmStatic
    fun delete(path: String): Boolean = delete(getFile(path))

    @JvmStatic
    fun getFile(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    /**
     * A blank name can't be given to a file.
     */
    @JvmStatic
    fun isBlank(name: String?): Boolean = name.isNullOrBlank()
}
