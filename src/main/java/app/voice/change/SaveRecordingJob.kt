/*
 * Runs as the body of a coroutine: it gets a file from createSound, copies it to a new record path
 * on the IO dispatcher, and reports each stage through _pathState. Any exception from either step
 * becomes state 3.
 */
package app.voice.change

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the changed voice: pathState 1 while it runs, then 2 with the saved file's path, or 3 when it failed.
 */
class SaveRecordingJob(private val viewModel: VoiceChangeViewModel) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._pathState.value = Pair(1, "")
        try {
            val sound = viewModel.createSound()
            val path = viewModel.newRecordPath()
            // true overwrites a file already at path.
            withContext(Dispatchers.IO) { File(sound).copyTo(File(path), true) }
            viewModel._pathState.value = Pair(2, path)
        } catch (e: Exception) {
            viewModel._pathState.value = Pair(3, "")
        }
    }
}
