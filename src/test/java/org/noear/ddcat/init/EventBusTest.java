/*
 * Checks EventBus as the screens use it. Handlers are kept per event name and per owner, and a
 * second register for the same owner replaces the first. Unregister drops only the owner it names.
 * Post hands its arguments to the handler unchanged.
 */
package org.noear.ddcat.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void postReachesRegisteredOwnersOnly() {
        List<String> got = new ArrayList<>();
        Object home = new Object(), settings = new Object();
        EventBus.register("On_Test_Event", home, args -> got.add("home:" + args[0]));
        // Registering again for the same owner replaces its handler (screens register on every start).
        EventBus.register("On_Test_Event", home, args -> got.add("home2:" + args[0]));
        EventBus.register("On_Test_Event", settings, args -> got.add("settings:" + args[0]));
        // Settings is removed before any post, so only home's replacing handler records x, and the
        // post of On_Other_Event finds no handler.
        EventBus.unregister("On_Test_Event", settings);

        EventBus.post("On_Test_Event", "x");
        EventBus.post("On_Other_Event", "y");

        assertEquals(List.of("home2:x"), got);
        Object[][] seen = new Object[1][];
        EventBus.register("section1_click_gesture", home, args -> seen[0] = args);
        EventBus.post("section1_click_gesture", "view", 3, 4);
        assertArrayEquals(new Object[]{"view", 3, 4}, seen[0]);
        // EventBus is reached statically, so both registrations are removed here to keep these
        // handlers out of posts made by other tests.
        EventBus.unregister("On_Test_Event", home);
        EventBus.unregister("section1_click_gesture", home);
    }
}
