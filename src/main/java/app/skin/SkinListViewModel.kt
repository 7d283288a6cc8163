/*
 * Fetches the skin list from adService on the IO dispatcher and exposes it as read-only LiveData.
 * The mutable holders stay private, so only this view model can post to them.
 */
package app.skin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.LogUtils
import app.base.BaseViewModel
import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkinListViewModel : BaseViewModel() {

    private val skinListData = MutableLiveData<List<SkinBean>>()
    val skinList: LiveData<List<SkinBean>> = skinListData

    private val localInfoData = MutableLiveData<List<SkinLocalInfoBean>>()
    val localInfo: LiveData<List<SkinLocalInfoBean>> = localInfoData

    /** Fetches the served skin list; a failed fetch leaves the list as it was. */
    fun loadSkinList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is used because this coroutine runs off the main thread; observers get
                // the list on the main thread.
                skinListData.postValue(adService.fetchSkinList())
            } catch (e: Exception) {
                LogUtils.error("SkinListViewModel", "skin list", e)
            }
        }
    }

}
