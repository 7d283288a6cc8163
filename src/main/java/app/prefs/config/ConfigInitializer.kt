/*
 * AudioRepositoryImpl.get calls init inside getOrPut, before caching the instance.
 */
package app.prefs.config

/**
 * A service that AudioRepositoryImpl sets up once, right after building it.
 */
interface ConfigInitializer {
    fun init()
}
