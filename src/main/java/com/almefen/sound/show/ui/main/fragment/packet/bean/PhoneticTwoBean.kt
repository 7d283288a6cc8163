/*
 * A mutable data holder keyed by voiceTwoId; every other field defaults to an empty string or
 * zero, so only the id must be supplied.
 */
package com.almefen.sound.show.ui.main.fragment.packet.bean

import androidx.annotation.Keep

@Keep
data class PhoneticTwoBean(
        var voiceTwoId: Long,
        var voiceTwoName: String = "",
        var voiceTwoImage: String = "",
        var voiceTwoCount: Int = 0,
        var voiceTwoUrl: String = "",
        var voiceTwoIsVip: Int = 0,
        var voiceTwoGold: Int = 0,
        var playNumber:Int = 0
)
