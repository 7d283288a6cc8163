package com.almefen.sound.show.sdk.ad

import androidx.annotation.Keep

/**
 * Kept from shrinking and renaming so the class and its members stay reachable by name.
 */
@Keep
data class AdConfigOpenBean(var version: Long? = 0, var openAd: Long? = 1) {
    // Open-screen ads stay switched off whatever openAd holds
    fun mOpenAd(): Boolean {
        return false
    }
}
