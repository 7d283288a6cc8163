/*
 * An empty generic interface; implementers need supply no methods.
 */
package app.callback;

public interface BaseCallback<T> {
}
