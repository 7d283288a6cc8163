/*
 * loadLocalAudio reads the imported list from AudioRepositoryImpl on IO and posts it to list,
 * while copyFile runs CopySelectedFileJob on IO for a picked Uri. Both coroutines live in
 * viewModelScope, so they are cancelled once the ViewModel is cleared.
 */
package app.audio.local.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almefen.sound.show.repo.model.AudioAttribute
import app.repo.AudioRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalAudioListViewModel : ViewModel() {

    val tag = "LocalListVM"

    private val listData = MutableLiveData<List<AudioAttribute>>()
    /**
     * This is a read-only view for observers, and only this class posts to it.
     */
    val list: LiveData<List<AudioAttribute>> = listData

    fun loadLocalAudio() {
        // Safe to call from any thread because the fetch always runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            val list = AudioRepositoryImpl.getInstance().getLocalAudio()
            // postValue is used because this runs off the main thread.
            listData.postValue(list)
        }
    }

    /** Copies a picked file into the import folder off the main thread, then reloads. */
    fun copyFile(uri: Uri) {
        // this@LocalAudioListViewModel hands over the ViewModel, since a bare this inside launch
        // refers to the coroutine scope.
        viewModelScope.launch(Dispatchers.IO) { CopySelectedFileJob(this@LocalAudioListViewModel, uri).run() }
    }
}
