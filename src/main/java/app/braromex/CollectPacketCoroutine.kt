/*
 * Moves the collect count by one to match the already-set isCollect flag, then stores flag, count
 * and current time.
 */
package app.braromex

import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import app.repo.db.dao.braromex.PacketRepositoryImpl

suspend fun BraroMexViewModel.collectPacket(packet: BraroMexBean) {
    if (packet.isCollect) packet.collectPeople += 1 else packet.collectPeople -= 1
    (repository.packetRepository() as PacketRepositoryImpl).run {
        updateCollect(packet.id, packet.isCollect, packet.collectPeople, System.currentTimeMillis())
    }
}
