/*
 * Holds a skin's like state and like count for the detail screen. Both values are read from the
 * local table through the DAO on the IO dispatcher and published through LiveData. Both loaders go
 * through skinInfo, so the first read of an unknown skin creates its row.
 */
package app.skin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.repo.db.DbHelper
import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkinDetailViewModel : BaseViewModel() {

    /**
     * Public so ToggleLikeCoroutine can write the toggled row through this same DAO.
     */
    val skinInfoDao = DbHelper.instance.skinInfoDao()

    private val isLikeData = MutableLiveData<Boolean>()
    val isLike: LiveData<Boolean> = isLikeData

    private val likeCountData = MutableLiveData<Int>()
    val likeCount: LiveData<Int> = likeCountData

    fun loadLikeState(skinId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val isLike = skinInfo(skinId).isLike
            // postValue is used because this runs off the main thread; observers receive the value
            // on the main thread.
            isLikeData.postValue(isLike)
        }
    }

    fun loadLikeCount(skinId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val likeCount = skinInfo(skinId).likeCount
            likeCountData.postValue(likeCount)
        }
    }

    /** The skin_info row of skinId, stored first as not liked with no likes when there is none. */
    fun skinInfo(skinId: Int): SkinLocalInfoBean =
        skinInfoDao.findById(skinId) ?: SkinLocalInfoBean(skinId, false, 0).also { skinInfoDao.insert(it) }

}
