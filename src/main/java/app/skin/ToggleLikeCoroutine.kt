/*
 * Flips a skin's liked flag and moves its like count by one to match, saves the row, then has the
 * view model reload both values.
 */
package app.skin

import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean

class ToggleLikeCoroutine(
    private val viewModel: SkinDetailViewModel,
    private val skinId: Int
) {
    fun run() {
        val skinInfo = viewModel.skinInfo(skinId)
        var likeCount = skinInfo.likeCount

        // E.g. liked with a count of 3 becomes unliked with 2, and unliked with 3 becomes liked
        // with 4.
        val newSkinInfoBean = if (skinInfo.isLike) {
            likeCount--
            SkinLocalInfoBean(
                id = skinInfo.id, isLike = false, likeCount = likeCount
            )
        } else {
            likeCount++
            SkinLocalInfoBean(
                id = skinInfo.id, isLike = true, likeCount = likeCount
            )

        }
        viewModel.skinInfoDao.update(newSkinInfoBean)
        viewModel.loadLikeState(skinId)
        viewModel.loadLikeCount(skinId)
    }
}
