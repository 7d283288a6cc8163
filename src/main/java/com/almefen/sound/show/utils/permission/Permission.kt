/*
 * Result of one permission request: its name, whether it was granted, and the refuse flag.
 */
package com.almefen.sound.show.utils.permission

import androidx.annotation.Keep

@Keep
data class Permission(
        val name: String,
        val granted: Boolean,
        val refuse: Boolean = false
)
