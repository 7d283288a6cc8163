/*
 * Declares the Room database over four tables at schema VERSION and makes it the VoiceRepository;
 * AppDatabase_Impl supplies the open helper and the DAOs.
 */
package com.almefen.sound.show.repo.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.repo.db.VoiceRepository
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean
import com.almefen.sound.show.repo.db.table.unlock.UnlockBean

@Database(
    entities = [BraroMexBean::class, UnlockBean::class, SkinLocalInfoBean::class, AudioTraversal::class],
    version = AppDatabase.VERSION
)
abstract class AppDatabase : RoomDatabase(), VoiceRepository {

    /**
     * Asking for the writable database opens it now, so creation or upgrade runs here instead of
     * on the first query.
     */
    override fun init() {
        openHelper.writableDatabase
    }

    companion object {
        const val VERSION = 1
    }
}
