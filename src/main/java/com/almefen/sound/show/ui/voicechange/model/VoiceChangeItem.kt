/*
 * Pairs an id with name and icon resource ids plus soundEffectsIsVip and soundEffectsGold; only
 * soundEffectsIsVip can be reassigned.
 */
package com.almefen.sound.show.ui.voicechange.model

import androidx.annotation.Keep

@Keep
data class VoiceChangeItem(
    val id: Int,
    val nameRes: Int,
    val iconRes: Int,
    var soundEffectsIsVip: Int,
    val soundEffectsGold:Int
)
