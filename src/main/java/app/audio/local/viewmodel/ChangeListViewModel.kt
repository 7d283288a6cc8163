/*
 * Each loadAudioList call launches its own IO coroutine in viewModelScope. That coroutine reads
 * the voice-changed list from AudioRepositoryImpl, orders it by ModifiedTimeComparator and posts
 * it to audioListData. Overlapping calls may finish in any order, and the last post wins.
 */
package app.audio.local.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.repo.model.AudioAttribute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangeListViewModel : ViewModel() {
    
    /**
     * Only this class writes it; audioListData is the same object typed read-only.
     */
    private val audioList = MutableLiveData<List<AudioAttribute>>()
    
    val audioListData: LiveData<List<AudioAttribute>> = audioList

    fun loadAudioList() {
        // Runs on IO, so the result goes out with postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val originalList = AudioRepositoryImpl.getInstance().getChangedAudio()
            // Lists of zero or one item are copied without sorting. Larger lists are sorted newest
            // first.
            val list = if (originalList.size <= 1) originalList.toList()
            else originalList.sortedWith(ModifiedTimeComparator)
            audioList.postValue(list)
        }
    }
}
