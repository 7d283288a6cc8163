/*
 * Adds one to the packet's in-memory share count, then saves that count for the packet's id on the
 * repository's Room database.
 */
package app.audio.local.viewmodel

import androidx.room.CoroutinesRoom
import app.repo.db.dao.braromex.PacketRepositoryImpl
import app.repo.db.dao.braromex.PacketUpdateTask
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

class SharePacketJob(
    private val owner: AudioPacketViewModel,
    private val packet: BraroMexBean,
) {

    suspend fun run() {
        packet.sharePeople++
        val repo = owner.repository.packetRepository() as PacketRepositoryImpl
        val id = packet.id
        val people = packet.sharePeople
        // The id and count are read before the call, and true runs PacketUpdateTask inside a Room
        // transaction.
        CoroutinesRoom.execute(repo.db, true, PacketUpdateTask(repo, people, id))
    }
}
