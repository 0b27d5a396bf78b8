package me.app.common;

/**
 * Callback with no value and no result.
 */
public interface Action {
    void run();
}
