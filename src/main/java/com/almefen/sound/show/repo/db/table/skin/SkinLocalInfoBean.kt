package com.almefen.sound.show.repo.db.table.skin

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The like state and count of one skin (its id), a row of skin_info.
 */
@Entity(tableName = "skin_info")
data class SkinLocalInfoBean(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var isLike: Boolean = false,
    var likeCount: Int = 0,
)
