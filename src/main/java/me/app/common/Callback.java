package me.app.common;

/**
 * One-value callback with no result, shaped like BiCallback.
 */
public interface Callback<T> {
    void accept(T t);
}
