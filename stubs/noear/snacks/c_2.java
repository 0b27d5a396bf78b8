// Stand-in for the JSON node class `noear.snacks.c_2` of an outside JSON library that no registry
// serves: a tolerant JSON tree (null / value / object / array) over Android's org.json.
package noear.snacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c_2 implements Iterable<c_2> {
    private Object value; // null, JSONObject, JSONArray, String, Number or Boolean

    public c_2() {
    }

    private c_2(Object value) {
        this.value = (value == JSONObject.NULL) ? null : value;
    }

    /** Parses JSON text; bad or empty input gives an empty node, never null. */
    public static c_2 c(String json) {
        if (json == null) {
            return new c_2();
        }
        try {
            return new c_2(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return new c_2();
        }
    }

    /** Child by key; a missing key or a node that is no object gives an empty node. */
    public c_2 b(String key) {
        return value instanceof JSONObject ? new c_2(((JSONObject) value).opt(key)) : new c_2();
    }

    /** String value; an empty node gives "". */
    public String e() {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /** Int value; 0 when the node holds no number. */
    public int c() {
        return (int) d();
    }

    /** Long value; 0 when the node holds no number. */
    public long d() {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return (long) b();
            }
        }
        return 0;
    }

    /** Double value; 0 when the node holds no number. */
    public double b() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return d();
    }

    /** Is an object. */
    public boolean j() {
        return value instanceof JSONObject;
    }

    /** Is an array. */
    public boolean k() {
        return value instanceof JSONArray;
    }

    /** Number of children. */
    public int a() {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length();
        }
        return value instanceof JSONArray ? ((JSONArray) value).length() : 0;
    }

    /** Turns the node into an object (an empty one unless it is one already). */
    public c_2 l() {
        if (!(value instanceof JSONObject)) {
            value = new JSONObject();
        }
        return this;
    }

    /** As an array: this node if it is one, else an empty array. */
    public c_2 m() {
        return value instanceof JSONArray ? this : new c_2(new JSONArray());
    }

    public c_2 a(String key, String v) {
        return set(key, v == null ? JSONObject.NULL : v);
    }

    public c_2 a(String key, int v) {
        return set(key, v);
    }

    public c_2 a(String key, long v) {
        return set(key, v);
    }

    public c_2 a(String key, double v) {
        return set(key, v);
    }

    private c_2 set(String key, Object v) {
        try {
            ((JSONObject) l().value).put(key, v);
        } catch (JSONException e) {
            // a NaN or infinite number: the field is left out
        }
        return this;
    }

    /** Serialises the node to JSON text. */
    public String f() {
        if (value == null) {
            return "null";
        }
        return value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }

    @Override
    public String toString() {
        return f();
    }

    /** The elements of an array, the values of an object, nothing else. */
    @Override
    public Iterator<c_2> iterator() {
        List<c_2> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray ary = (JSONArray) value;
            for (int i = 0; i < ary.length(); i++) {
                list.add(new c_2(ary.opt(i)));
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                list.add(new c_2(obj.opt(keys.next())));
            }
        }
        return list.iterator();
    }
}
