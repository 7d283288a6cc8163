package app.repo.db

import androidx.room.Room
import com.almefen.sound.show.App
import com.almefen.sound.show.repo.db.AppDatabase

/**
 * Holds the one database of the app, opened on first use.
 */
object DbHelper {
    val instance: AppDatabase by lazy {
        Room.databaseBuilder(App.instance, AppDatabase::class.java, "voice_changer.db").build()
    }
}
