/*
 * Groups the table DAOs behind one interface; AudioRepositoryImpl.get returns DbHelper.instance
 * for it, and its getCollectList reads through packetRepository.
 */
package app.repo.db

import app.repo.db.audio.AudioTraversalDao
import app.repo.db.dao.braromex.PacketRepository
import app.repo.db.skin.SkinInfoDao
import app.repo.db.unlock.UnlockDao

/**
 * The app's database as the view models see it: one DAO per table. Every DAO call blocks and
 * must run off the main thread.
 */
interface VoiceRepository {
    fun packetRepository(): PacketRepository
    fun skinInfoDao(): SkinInfoDao
    fun audioTraversalDao(): AudioTraversalDao
    fun unlockDao(): UnlockDao

    /**
     * Opens the database file, creating the tables on first use.
     */
    fun init()
}
