/*
 * Adapts one SharedPreferences key into a Kotlin property delegate, so a class declares a property
 * with "by" and its reads and writes go straight to storage.
 */
package app.prefs.settings

import android.content.Context
import kotlin.reflect.KProperty

class PreferenceDelegate<T : Any>(
    private val context: Context,
    private val prefName: String,
    private val name: String,
    private val defaultValue: T) {

    /**
     * Lazy, so the file is opened on the first property access rather than when the owning object
     * is built.
     */
    private val prefs by lazy { context.getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Branches on defaultValue's runtime class because T is erased; a default of any other
        // type fails here at the first read.
        val res: Any = when (defaultValue) {
            is Long -> getLong(name, defaultValue)
            is String -> getString(name, defaultValue) as String
            is Int -> getInt(name, defaultValue)
            is Boolean -> getBoolean(name, defaultValue)
            is Float -> getFloat(name, defaultValue)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        res as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

}
