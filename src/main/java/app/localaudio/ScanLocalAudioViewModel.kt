/*
 * pagedTraversals pages the audio_traversal table in id order through
 * AudioTraversalDataSourceFactory, loading on the arch IO executor. putSelectFile runs
 * ImportLocalAudioTask on the chosen rows with this ViewModel passed in, so the task can reach the
 * public importResultMutable.
 */
package app.localaudio

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.base.BaseViewModel
import app.repo.db.audio.AudioTraversalDaoImpl
import app.repo.db.audio.AudioTraversalDataSourceFactory
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal

class ScanLocalAudioViewModel : BaseViewModel() {
    internal val TAG = "LocalListVM"

    private val audioTraversalDao = repository.audioTraversalDao() as AudioTraversalDaoImpl
    private val sourceFactory =
        AudioTraversalDataSourceFactory(audioTraversalDao, RoomSQLiteQuery.acquire("SELECT * FROM audio_traversal ORDER BY id", 0))

    val pagedTraversals: LiveData<PagedList<AudioTraversal>> = LivePagedListBuilder(
        sourceFactory,
        PagedList.Config.Builder().setPageSize(50).setEnablePlaceholders(true).setPrefetchDistance(50).setMaxSize(Int.MAX_VALUE).build()
    ).setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor()).build()


    /**
     * Holds a status and message: 0 while importing, 1 for success, -1 for failure. importResult
     * exposes it read-only.
     */
    val importResultMutable = MutableLiveData<Pair<Int, String>>()
    val importResult: LiveData<Pair<Int, String>> = importResultMutable

    suspend fun putSelectFile(traversals: List<AudioTraversal>) {
        ImportLocalAudioTask(this, traversals).run()
    }

}
