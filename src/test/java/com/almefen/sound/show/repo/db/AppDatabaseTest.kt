/*
 * Round-trips data through each DAO of an in-memory `AppDatabase`: voice packets, skin info,
 * unlock rows and audio scan results. The packet checks also cover the collect list order and a
 * `PacketUpdateTask` run inside a transaction. The audio scan part loads a page through the paging
 * data source and waits for Room to invalidate it when the table is cleared.
 */
package com.almefen.sound.show.repo.db

import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import app.repo.db.audio.AudioTraversalDataSource
import app.repo.db.audio.AudioTraversalDaoImpl
import app.repo.db.audio.AudioTraversalDataSourceFactory
import app.repo.db.dao.braromex.PacketRepositoryImpl
import app.repo.db.dao.braromex.PacketUpdateTask
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean
import com.almefen.sound.show.repo.db.table.unlock.UnlockBean
import com.almefen.sound.show.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Main-thread queries are allowed so DAO calls run straight on the test thread. The database
     * is closed after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun eachTableRoundTripsThroughItsDao() {
        val packets = db.packetRepository() as PacketRepositoryImpl
        packets.insertVoice(BraroMexBean(voiceId = 7, name = "喵", url = "u1", voiceTwoId = 201, voiceTwoName = "猫咪"))
        packets.insertVoice(BraroMexBean(voiceId = 8, name = "汪", url = "u2", voiceTwoId = 202))
        // `queryVoiceById` looks rows up by `voiceId`. The returned bean carries the generated
        // `id` that the update calls use.
        val cat = packets.queryVoiceById(7)!!
        assertEquals(listOf(cat), packets.queryVoicesByTwoId(201))
        packets.updateVoice(cat.id, "喵喵", "u3")
        packets.updateFileInfo(cat.id, "/voice.mp3", 500)
        packets.updateCollect(cat.id, true, 3, 10)
        packets.updateCollect(packets.queryVoiceById(8)!!.id, true, 1, 20)
        // Runs the task inside a Room transaction. Judging by the expected bean below, it sets
        // `sharePeople` to 9 on the row with `cat.id`.
        runBlocking { CoroutinesRoom.execute(packets.db, true, PacketUpdateTask(packets, 9, cat.id)) }
        // "汪" has collect time 20 and "喵喵" has 10, so the expected order puts the later collect
        // time first.
        assertEquals(listOf("汪", "喵喵"), packets.getCollectList().map { it.name })
        assertEquals(cat.copy(name = "喵喵", url = "u3", fileUrl = "/voice.mp3", fileTime = 500, isCollect = true,
            collectPeople = 3, sharePeople = 9, updateCollectTime = 10), packets.queryVoiceById(7))
        // The 9 passed to the task did not create a packet with voice id 9.
        assertNull(packets.queryVoiceById(9))

        val skins = db.skinInfoDao()
        assertNull(skins.findById(3))
        skins.insert(SkinLocalInfoBean(3, false, 0))
        skins.update(SkinLocalInfoBean(3, true, 1))
        assertEquals(SkinLocalInfoBean(3, true, 1), skins.findById(3))

        db.openHelper.writableDatabase.execSQL("INSERT INTO unlock_bean (type, typeId) VALUES (?, ?)", arrayOf(3, 5))
        assertEquals(UnlockBean(1, 3, 5), db.unlockDao().queryUnlock(3, 5))
        // The lookup must match both type and typeId; a different type with the same typeId finds
        // nothing.
        assertNull(db.unlockDao().queryUnlock(1, 5))

        val traversals = db.audioTraversalDao()
        traversals.insert(AudioTraversal("content://media/1", "a.mp3"))
        traversals.insert(AudioTraversal("content://media/2", "b.mp3"))
        val source = AudioTraversalDataSourceFactory(traversals as AudioTraversalDaoImpl,
            RoomSQLiteQuery.acquire("SELECT * FROM audio_traversal ORDER BY id", 0)).create() as AudioTraversalDataSource
        val page = source.loadRange(0, 10)
        assertEquals(listOf(AudioTraversal("content://media/1", "a.mp3"), AudioTraversal("content://media/2", "b.mp3")), page)
        // Ids are assigned 1 and 2 in insertion order, which the `ORDER BY id` query keeps.
        assertEquals(listOf(1L, 2L), page.map { it.id })
        assertFalse(source.isInvalid)
        // clearing the table invalidates the shown page, so the scan list reloads
        traversals.deleteAll()
        // Room's invalidation tracker reports the table change asynchronously, hence the polling.
        waitFor("the page invalidated") { source.isInvalid }
    }
}
