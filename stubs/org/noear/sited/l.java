// Stand-in for the site-plugin engine's script argument map.
package org.noear.sited;

import java.util.LinkedHashMap;
import java.util.Map;

public class l {
    final Map<String, String> map = new LinkedHashMap<>();

    public void a(String key, String value) {
        map.put(key, value);
    }
}
