// Stand-in for the snacks JSON node (not on any registry): a tolerant JSON tree over org.json.
// Minimal members for the plugin parsers; the full node comes with the shared-types issue.
package noear.snacks;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c_2 implements Iterable<c_2> {
    private Object value;

    public c_2() {
    }

    private c_2(Object value) {
        this.value = value;
    }

    /** parses json; bad input gives an empty node */
    public static c_2 c(String json) {
        try {
            return new c_2(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            return new c_2();
        }
    }

    public c_2 b(String key) {
        return value instanceof JSONObject ? new c_2(((JSONObject) value).opt(key)) : new c_2();
    }

    public String e() {
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public int c() {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean j() {
        return value instanceof JSONObject;
    }

    public boolean k() {
        return value instanceof JSONArray;
    }

    public c_2 m() {
        return k() ? this : new c_2(new JSONArray());
    }

    @Override
    public Iterator<c_2> iterator() {
        List<c_2> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                list.add(new c_2(a.opt(i)));
            }
        } else if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                list.add(new c_2(o.opt(it.next())));
            }
        }
        return list.iterator();
    }
}
