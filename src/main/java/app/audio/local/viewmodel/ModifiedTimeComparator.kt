/*
 * Orders audio items newest first by file modification time; a missing file reads as time 0 and
 * sorts last.
 */
package app.audio.local.viewmodel

import com.almefen.sound.show.repo.model.AudioAttribute
import java.io.File

object ModifiedTimeComparator : Comparator<AudioAttribute> {

    override fun compare(o1: AudioAttribute, o2: AudioAttribute): Int {
        val time = File(o1.path).lastModified()  - File(o2.path).lastModified()
        // The code maps the Long difference to its sign instead of narrowing it to Int; times 5000
        // and 2000 give -1, putting o1 first.
        return if (time > 0) -1 else if (time < 0) 1 else 0
    }
}
