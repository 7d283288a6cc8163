/*
 * Maps each config entry to an item on the calling thread, picking the name and icon resources by
 * the entry's own id rather than its position.
 */
package app.voice.change

import app.effects.VoiceEffects
import com.almefen.sound.show.ui.voicechange.model.SoundEffectsUnlockConfigBean
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem
import io.reactivex.functions.Consumer

/**
 * The voice-effect twin of BackgroundItemsConsumer: fills voiceItems from people_sound_effects.json, one item per entry.
 */
class VoiceItemsConsumer(private val owner: VoiceChangeViewModel) :
    Consumer<SoundEffectsUnlockConfigBean> {

    override fun accept(bean: SoundEffectsUnlockConfigBean?) {
        if (bean?.soundEffectsList == null || bean.soundEffectsList.isEmpty()) return
        owner.voiceItems.value = bean.soundEffectsList.map {
            val id = it.id.toInt()
            // The VIP flag and gold come from the config unchanged, whereas
            // BackgroundItemsConsumer sets the VIP flag to 0.
            VoiceChangeItem(id, VoiceEffects.voiceNameRes[id], VoiceEffects.voiceIconRes[id], it.soundEffectsIsVip, it.soundEffectsGold)
        }
    }
}
