/*
 * The voice config is fetched once, when the ViewModel is created, through adService on IO. A
 * failure is logged and leaves the list without a value, and there is no retry. voiceOneListData
 * and voiceTwoListData are the same LiveData, so one fetch feeds every observer of either.
 */
package app.phonetic.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.LogUtils
import app.base.BaseViewModel
import com.almefen.sound.show.repo.db.table.phonetic.PhoneticOneBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The voice-packet tab's data, shared by BraroMexFragment and its pages: the first-level
 * categories of the voice config, each with its second-level list.
 */
class VoiceViewModel : BaseViewModel() {

    private val voiceOneList = MutableLiveData<List<PhoneticOneBean>>()
    val voiceOneListData: LiveData<List<PhoneticOneBean>> = voiceOneList

    // Each page picks its own category from the same list.
    val voiceTwoListData: LiveData<List<PhoneticOneBean>> = voiceOneList

    // First-level position and unlock result; nothing unlocks while ads are off.
    val unlockStateData: LiveData<Pair<Int, Int>> = MutableLiveData()

    init {
        // viewModelScope runs on the main thread, so once withContext returns, the result can be
        // set with setValue directly.
        viewModelScope.launch {
            val config = withContext(Dispatchers.IO) {
                try {
                    adService.fetchVoiceConfig()
                } catch (e: Exception) {
                    LogUtils.error("VoiceViewModel", "voice config failed", e)
                    null
                }
            }
            config?.let { voiceOneList.value = it.voiceList }
        }
    }
}
