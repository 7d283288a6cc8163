/*
 * Sets up Timber logging and wraps it in helpers that prefix every tag with VO_CH_. In debug
 * builds, or in release builds where a marker file exists, Timber's DebugTree is planted.
 * Otherwise a filtering tree that writes to Log.e is used. Until init plants a tree, Timber drops
 * the helpers' output.
 */
package app.analytics

import android.util.Log
import timber.log.Timber
import java.io.File

object LogUtils {
    var tag = "变声器"

    @JvmStatic
    fun init(isDebug: Boolean, tag: String) {
        LogUtils.tag = tag
        var plantDebugTree = false
        //在没开启Debug模式下,判断是否存在此文件夹,存在,还是要开启
        if (!isDebug) {
            val markerFile = File(AppStorageUtil.getDir("xx00"), "xx0044.23")
            Log.i("uyxhia", markerFile.absolutePath)
            if (!markerFile.exists()) {
                // Without the marker file in release mode, this tree sends every passed message to
                // Log.e; otherwise Timber.DebugTree() is planted below.
                Timber.plant(object : Timber.Tree() {

                    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                        Log.e(tag, message, t)
                    }

                    override fun isLoggable(tag: String?, priority: Int): Boolean {
                        // Priorities above INFO pass, so WARN, ERROR and ASSERT reach Log.e, while
                        // VERBOSE, DEBUG and INFO are dropped.
                        return priority > Log.INFO
                    }
                })
            } else {
                plantDebugTree = true
            }
        } else {
            plantDebugTree = true
        }
        if (plantDebugTree) {
            Timber.plant(Timber.DebugTree())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun verbose(tag: String, msg: String) {
        Timber.tag("VO_CH_$tag").v(msg)
    }


    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String) {
        Timber.tag("VO_CH_$tag").d(msg)
    }

    @JvmStatic
    @JvmOverloads
    fun warning(tag: String, msg: String) {
        Timber.tag("VO_CH_$tag").w(msg)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        // Timber takes the throwable first, and a null throwable logs only the message.
        Timber.tag("VO_CH_$tag").e(throwable, msg)
    }
}
