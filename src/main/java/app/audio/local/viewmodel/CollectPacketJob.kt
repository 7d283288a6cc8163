/*
 * Adds one to the packet's collect count when isCollect is true and subtracts one otherwise, then
 * stores the flag, the new count and the current time through the owner's packet repository.
 */
package app.audio.local.viewmodel

import app.repo.db.dao.braromex.PacketRepositoryImpl
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

class CollectPacketJob(
    private val owner: AudioPacketViewModel,
    private val packet: BraroMexBean,
) {

    suspend fun run() {
        if (packet.isCollect) {
            packet.collectPeople++
        } else {
            packet.collectPeople--
        }
        // The cast throws ClassCastException if packetRepository returns any other implementation.
        val repo = owner.repository.packetRepository() as PacketRepositoryImpl
        repo.updateCollect(
            packet.id,
            packet.isCollect,
            packet.collectPeople,
            System.currentTimeMillis())
    }
}
