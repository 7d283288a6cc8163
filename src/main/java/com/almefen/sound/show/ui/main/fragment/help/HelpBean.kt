/*
 * Holds one help entry's category, item text, item flag and layout type.
 */
package com.almefen.sound.show.ui.main.fragment.help

import androidx.annotation.Keep

@Keep
data class HelpBean(
    val category: String,
    val item: String,
    val isItem: Boolean,
    val layoutType: Int,
)
