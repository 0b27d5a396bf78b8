package org.noear.ddcat.init;

/**
 * Background services the home screen stops when it goes away; null while not running.
 */
public final class ServiceHolder {
    public interface Stoppable {
        void stop();
    }

    public static Stoppable locationService;
    public static Stoppable sensorService;
    public static Stoppable syncService;
}
