package com.almefen.sound.show.repo.db.table.unlock

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An item unlocked by the user: type is the kind of item (3 = background sound effect), typeId its id.
 */
@Entity(tableName = "unlock_bean")
data class UnlockBean(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var type: Int = 0,
    var typeId: Long = 0,
)
