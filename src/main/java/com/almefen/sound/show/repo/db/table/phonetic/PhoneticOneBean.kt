package com.almefen.sound.show.repo.db.table.phonetic

import androidx.annotation.Keep
import com.almefen.sound.show.ui.main.fragment.packet.bean.PhoneticTwoBean

/**
 * A first-level voice-packet category of the voice config, with its second-level entries.
 */
@Keep
data class PhoneticOneBean(
    var voiceOneName: String = "",
    var voiceTwoList: MutableList<PhoneticTwoBean> = mutableListOf(),
)
