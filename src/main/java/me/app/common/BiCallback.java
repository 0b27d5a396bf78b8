/*
 * Callback taking two values; HttpHelper passes a status code and response text.
 */
package me.app.common;

public interface BiCallback<T1, T2> {
    void accept(T1 t1,T2 t2);
}
