/*
 * Adapts an RxJava Observer to a ResultCallback, forwarding each event one for one; the
 * Subscription handed to the callback wraps the Disposable, so the callback's cancel disposes the
 * stream.
 */
package app.prefs.remote

import app.callback.ResultCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

/**
 * Hands the events of the ad-config fetch to the callback.
 */
class AdConfigObserver(private val callback: ResultCallback<Any>) : Observer<Any> {

    override fun onSubscribe(d: Disposable) {
        callback.onSubscribe(object : Subscription {
            // No-op: an Observable emits without waiting for demand.
            override fun request(n: Long) {}

            override fun cancel() = d.dispose()
        })
    }

    override fun onNext(t: Any) = callback.onEntities(t)

    override fun onError(e: Throwable) = callback.onFailure(e)

    override fun onComplete() = callback.onCompleted()
}
