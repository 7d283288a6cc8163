/*
 * Builds the background-sound items from the unlock config: accept launches on the view model's
 * scope, builds the list on the IO dispatcher, and assigns it to backgroundItems once that
 * returns. Each key of BackgroundSound.soundIndex selects one config entry by position, so the
 * list has one item per key, in the map's iteration order.
 */
package app.voice.change

import androidx.lifecycle.viewModelScope
import app.effects.VoiceEffects
import app.sound.background.BackgroundSound
import com.almefen.sound.show.ui.voicechange.model.SoundEffectsUnlockConfigBean
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackgroundItemsConsumer(private val owner: VoiceChangeViewModel) :
    Consumer<SoundEffectsUnlockConfigBean> {

    /**
     * A null bean or an empty list is ignored, leaving backgroundItems unchanged.
     */
    override fun accept(bean: SoundEffectsUnlockConfigBean?) {
        if (bean?.soundEffectsList == null || bean.soundEffectsList.isEmpty()) return
        owner.viewModelScope.launch {
            // Built on IO for the database query, then assigned back on the view model scope.
            val items = withContext(Dispatchers.IO) {
                val items = ArrayList<VoiceChangeItem>()
                for (entry in BackgroundSound.soundIndex.entries) {
                    val id = entry.key
                    // soundIndex keys are used as list indexes, so each must fall inside
                    // soundEffectsList. nameRes and iconRes use the same id.
                    val soundEffectsBean = bean.soundEffectsList[id]
                    // 获取已解锁列表
                    val unlock = with(owner.repository.unlockDao()) {
                        // Blocks on the database, which is why the loop runs on IO.
                        queryUnlock(3, id.toLong())
                    }
                    // 将变声类型改为免费
                    soundEffectsBean.soundEffectsIsVip=0
                    items.add(
                        VoiceChangeItem(
                            id,
                            VoiceEffects.nameRes[id],
                            VoiceEffects.iconRes[id],
                            soundEffectsBean.soundEffectsIsVip,
                            soundEffectsBean.soundEffectsGold
                        )
                    )
                }
                items
            }
            // viewModelScope dispatches on the main thread, so the assignment happens there after
            // the IO work.
            owner.backgroundItems.value = items
        }
    }
}
