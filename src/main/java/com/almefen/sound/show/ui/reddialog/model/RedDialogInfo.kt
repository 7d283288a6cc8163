/*
 * Holds a dialog's show count and its per-show interval and coin lists, and can pad those lists to
 * exactly one entry per show. Callers check isEffective, and filling then rewrites both lists in
 * place.
 */
package com.almefen.sound.show.ui.reddialog.model

import androidx.annotation.Keep

@Keep
data class RedDialogInfo(
    /**
     * 展示次数
     */
    var showCount: Int? = null,
    /**
     * 展示间隔
     */
    var showInterval: MutableList<Int>? = null,
    /**
     * 该次展示可以获得金币
     */
    var showCoins: MutableList<Int>? = null) {
    /**
     * True only when the count is positive and both lists have at least one entry.
     */
    fun isEffective(): Boolean {
        return (showCount ?: 0) > 0 && !showInterval.isNullOrEmpty() && !showCoins.isNullOrEmpty()
    }

    fun filling(): RedDialogInfo {

        // Returning early keeps the !! below from failing on null fields.
        if (!isEffective()) {
            return this
        }
        val newCount = showCount!!
        val newInterval = showInterval!!
        val newCoins = showCoins!!
        val newListInterval = mutableListOf<Int>()
        val newListCoins = mutableListOf<Int>()

        // A short list repeats its last value: count 4 with intervals [10, 20] gives [10, 20, 20,
        // 20]. A list longer than the count is cut down to the count.
        for (i in 0 until newCount) {
            if (i < newInterval.size) {
                newListInterval.add(newInterval[i])
            } else {
                newListInterval.add(newInterval[newInterval.size - 1])
            }

            if (i < newCoins.size) {
                newListCoins.add(newCoins[i])
            } else {
                newListCoins.add(newCoins[newCoins.size - 1])
            }
        }
        showInterval = newListInterval
        showCoins = newListCoins
        return this
    }
}
