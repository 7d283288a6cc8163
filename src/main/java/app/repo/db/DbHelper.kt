/*
 * Caches a Room database with the App it was built for; the synchronized getter builds a new one
 * when App.instance is another object.
 */
package app.repo.db

import androidx.room.Room
import com.almefen.sound.show.App
import com.almefen.sound.show.repo.db.AppDatabase

/**
 * Holds the one database of the application object, opened on first use (a new App, as each
 * Robolectric test makes, opens its own).
 */
object DbHelper {
    private var database: AppDatabase? = null
    /**
     * Compared by identity with App.instance on every access.
     */
    private var app: App? = null

    val instance: AppDatabase
        @Synchronized get() = database?.takeIf { app === App.instance }
            ?: Room.databaseBuilder(App.instance, AppDatabase::class.java, "voice_changer.db").build()
                .also { database = it; app = App.instance }
}
