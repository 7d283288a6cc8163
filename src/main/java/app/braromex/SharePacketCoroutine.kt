/*
 * Raises the share count by one in memory, then runs PacketUpdateTask in a Room transaction with
 * the new count and id.
 */
package app.braromex

import androidx.room.CoroutinesRoom
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import app.repo.db.dao.braromex.PacketRepositoryImpl
import app.repo.db.dao.braromex.PacketUpdateTask

suspend fun BraroMexViewModel.sharePacket(packet: BraroMexBean) {
    packet.sharePeople += 1
    (repository.packetRepository() as PacketRepositoryImpl).run {
        CoroutinesRoom.execute(db, true, PacketUpdateTask(this, packet.sharePeople, packet.id))
    }
}
