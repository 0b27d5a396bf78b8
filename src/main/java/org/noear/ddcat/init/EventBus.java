package org.noear.ddcat.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.app.common.Callback;

/**
 * String-keyed event bus. Each owner holds at most one handler per event name: registering again
 * replaces it. Handlers run synchronously on the posting thread.
 */
public final class EventBus {
    private static final Map<String, Map<Object, Callback<Object[]>>> handlers = new HashMap<>();

    public static synchronized void register(String name, Object owner, Callback<Object[]> handler) {
        Map<Object, Callback<Object[]>> map = handlers.get(name);
        if (map == null) {
            map = new HashMap<>();
            handlers.put(name, map);
        }
        map.put(owner, handler);
    }

    public static synchronized void unregister(String name, Object owner) {
        Map<Object, Callback<Object[]>> map = handlers.get(name);
        if (map != null) {
            map.remove(owner);
        }
    }

    public static void post(String name, Object... args) {
        List<Callback<Object[]>> list;
        synchronized (EventBus.class) {
            Map<Object, Callback<Object[]>> map = handlers.get(name);
            if (map == null) {
                return;
            }
            // A copy, so a handler may register or unregister while the event is delivered.
            list = new ArrayList<>(map.values());
        }
        for (Callback<Object[]> handler : list) {
            handler.accept(args);
        }
    }
}
