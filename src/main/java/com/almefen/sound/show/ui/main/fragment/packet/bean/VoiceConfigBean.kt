/*
 * Pairs a version number, defaulting to zero, with a mutable list of PhoneticOneBean that Gson
 * reads from the JSON key voiceList.
 */
package com.almefen.sound.show.ui.main.fragment.packet.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.almefen.sound.show.repo.db.table.phonetic.PhoneticOneBean

@Keep
data class VoiceConfigBean(
    var version:Long = 0,
    @field:SerializedName("voiceList")
    var voiceList: MutableList<PhoneticOneBean>,
)
