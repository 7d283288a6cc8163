/*
 * Handles the result of an ad-config request. On failure it saves openAd 1 and version 0 and
 * replaces the shared config with a fresh bean. On success it writes both fields.
 */
package ad.config

import app.callback.ResultCallback
import com.almefen.sound.show.sdk.ad.AdConfigOpenBean
import org.reactivestreams.Subscription

class AdConfigSaver : ResultCallback<Any>{

    override fun onCompleted() {
    }

    override fun onSubscribe(subscription: Subscription) {
    }

    override fun onFailure(t: Throwable?) {
        AdConfigStore.prefs.adConfigOpen = 1L
        AdConfigStore.prefs.adConfigVersion = 0
        AdConfigStore.config = AdConfigOpenBean()
    }

    override fun onEntities(data: Any) {
        val config = data as AdConfigOpenBean
        // If either openAd or version is null, nothing is written at all.
        if (config?.openAd != null && config.version != null) {
            AdConfigStore.prefs.adConfigOpen = config.openAd!!
            AdConfigStore.config.openAd = config.openAd!!
            AdConfigStore.prefs.adConfigVersion = config.version!!
        }
    }
}
