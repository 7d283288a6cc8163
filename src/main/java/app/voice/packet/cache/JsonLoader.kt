/*
 * Each subscriber triggers its own read and parse on the subscribing thread, and any open or parse
 * failure arrives as onError.
 */
package app.voice.packet.cache

import com.almefen.sound.show.App
import com.google.gson.Gson
import io.reactivex.Observable

/**
 * Reads a JSON file of the app's assets into T, on subscription.
 */
class JsonLoader<T> {
    fun load(assetName: String, clazz: Class<T>): Observable<T> = Observable.fromCallable {
        App.instance.assets.open(assetName).bufferedReader().use { Gson().fromJson(it, clazz) }
    }
}
