/*
 * Versioned list of SoundEffectsUnlockBean entries; @SerializedName binds soundEffectsList to that
 * JSON key for Gson, and version defaults to 0.
 */
package com.almefen.sound.show.ui.voicechange.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SoundEffectsUnlockConfigBean(
    var version:Long = 0L,
    @SerializedName("soundEffectsList")
    var soundEffectsList:List<SoundEffectsUnlockBean>
)
