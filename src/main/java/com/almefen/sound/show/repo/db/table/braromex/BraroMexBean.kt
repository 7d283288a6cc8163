package com.almefen.sound.show.repo.db.table.braromex

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A voice packet of the table voice_packet. Gson fills voiceId, name and url from the server's
 * voice list; fileUrl is the downloaded file ("" until then) and fileTime its length in ms.
 */
@Keep
@Entity(tableName = "voice_packet")
data class BraroMexBean(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var voiceId: Long = 0,
    var name: String = "",
    var url: String = "",
    var fileUrl: String = "",
    var fileTime: Long = 0,
    var isCollect: Boolean = false,
    var collectPeople: Int = 0,
    var sharePeople: Int = 0,
    var voiceOneName: String = "",
    var voiceTwoName: String = "",
    var voiceTwoId: Long = 0,
    var updateCollectTime: Long = 0,
)
