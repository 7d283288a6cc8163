/*
 * Defines the Room row for one scanned audio file in audio_traversal.
 */
package com.almefen.sound.show.repo.db.table.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An audio file found by the scan, a row of audio_traversal. Equal by uri and name, so a
 * selection still matches the rows of a reloaded page.
 */
@Entity(tableName = "audio_traversal")
data class AudioTraversal(
    @ColumnInfo(name = "file_uri")
    val fileUri: String,
    @ColumnInfo(name = "file_name")
    val fileName: String,
) {
    /**
     * Because id is declared in the body, it stays out of equals, hashCode and copy; the 0 default
     * lets SQLite assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
