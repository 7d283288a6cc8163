package app.skin

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import app.repo.db.DbHelper
import kotlinx.coroutines.launch
import m.a.o0
import o.b.a.p_2
import o.m.v_2

class SkinDetailViewModel : BaseViewModel() {

    val repository2 = DbHelper.instance.getSkinInfoDao()

    /**
     * The mutable holders stay private and only LiveData views are public, so only this class can
     * set values.
     */
    private val isLikeData = v_2<Boolean>()
    val isLike: LiveData<Boolean> = isLikeData

    private val likeCountData = v_2<Int>()
    val likeCount: LiveData<Int> = likeCountData

    /**
     * Reads the row for skinId again on each call and publishes only its isLike flag.
     */
    fun loadLikeState(skinId: Int) {
        p_2.a(this).launch(o0.b_3) {
            val isLike = repository2.findById(skinId).isLike
            isLikeData.a(isLike)
        }
    }

    fun loadLikeCount(skinId: Int) {
        p_2.a(this).launch(o0.b_3) {
            val likeCount = repository2.findById(skinId).likeCount
            likeCountData.a(likeCount)
        }
    }


}
