/*
 * Data holder for one sound effect's id, name, soundEffectsIsVip and soundEffectsGold; @Keep
 * guards it against shrinking.
 */
package com.almefen.sound.show.ui.voicechange.model

import androidx.annotation.Keep

@Keep
data class SoundEffectsUnlockBean(
    var id:Long,
    var name:String = "",
    var soundEffectsIsVip: Int = 0,
    var soundEffectsGold:Int = 0
)
