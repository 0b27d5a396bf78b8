// Stand-in for the site-plugin engine's attribute map (the maker's engine is not on any registry):
// the attributes of one plugin element, read by name with defaults.
package org.noear.sited;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    final Map<String, String> map = new LinkedHashMap<>();

    /** number of attributes; 0 marks a separator row */
    public int a() {
        return map.size();
    }

    public int a(String key, int def) {
        String v = map.get(key);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String c(String key, String def) {
        String v = map.get(key);
        return v == null ? def : v;
    }

    public String d(String key, String def) {
        return c(key, def);
    }
}
