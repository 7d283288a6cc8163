/*
 * Wraps one blocking AdService.fetchAdConfig call as an Observable source, so the fetch runs on
 * whatever scheduler the subscription uses.
 */
package app.prefs.remote

import app.repo.service.AdService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Fetches the ad config called name into clazz when subscribed and emits it, then completes if
 * complete is set. A failed fetch ends the stream with its error.
 */
class AdConfigOnSubscribe<T : Any>(
    private val service: AdService,
    private val name: String,
    private val complete: Boolean,
    private val clazz: Class<T>,
) : ObservableOnSubscribe<T> {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        emitter.onNext(service.fetchAdConfig(name, clazz))
        // With complete false the stream emits its single item and then stays open.
        if (complete) {
            emitter.onComplete()
        }
    }
}
