/*
 * Callback taking three values of unrelated types in one call.
 */
package me.app.common;

public interface TriCallback<T, T1, T2> {
    void accept(T t, T1 t1, T2 t2);
}
