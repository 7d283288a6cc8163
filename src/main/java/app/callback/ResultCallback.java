/*
 * Callback contract for a Reactive Streams subscription, its results, completion and failure.
 */
package app.callback;

import org.reactivestreams.Subscription;

public interface ResultCallback<T> {

    void onCompleted();

    void onEntities(T entities);

    void onFailure(Throwable e);

    void onSubscribe(Subscription subscription);
}
