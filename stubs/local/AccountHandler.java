// Stand-in for the account/social command server (sign-in is not rebuilt): POST {apiUrl}cmd/ with
// the form fields cmd and args (a flat JSON object); the reply is {"code": n, ...}. Everything is
// kept in memory and every answer comes from what was sent before: users and sign-in, profiles,
// follows, @ messages, likes and visits with the senders' positions (the street grids and the
// map), PK by level, invitation codes, the app update notice and the account's plugin texts.
// Codes: 1 ok; 16 mobile already used; 17 mobile not registered; 18 wrong password; 19 no such
// user; 20 account already bound; 96 no right (unknown user or level 0). The update notice comes
// from the settings local.appver (newest version code), local.apk and local.notice.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountHandler implements HttpHandler {
    private static final int PAGE = 20;
    private static final double NEAR_KM = 50;
    private static final Pattern SITED_URL = Pattern.compile("<sited\\b[^>]*?\\burl\\s*=\\s*\"([^\"]*)\"");

    static final class User {
        long id;
        String m, p, n, icon = "", c = "", s = "", vd = "";
        int sex, l = 1, v, days;
        double lat = Double.NaN, lng;
        long seen, invitedBy;
        final Set<Long> follows = new HashSet<>();
        final Set<Long> pked = new HashSet<>();
        final LinkedHashMap<String, Map<String, String>> likes = new LinkedHashMap<>();
        final LinkedHashMap<String, String> plugins = new LinkedHashMap<>();
    }

    /** an @ message waiting for its receiver */
    static final class Message {
        long from, to;
        String txt;
        boolean read;
    }

    /** a book read or liked somewhere: the street grids and the map */
    static final class Point {
        long mid, user, time;
        double lat, lng;
        Map<String, String> book;
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Point> points = new ArrayList<>();
    private long nextId = 10001, clock;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> a = parseObject(form.getOrDefault("args", "{}"));
        StringBuilder out = new StringBuilder("{");
        int code = run(form.getOrDefault("cmd", ""), a, out);
        out.append(out.length() > 1 ? "," : "").append("\"code\":").append(code).append('}');
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private int run(String cmd, Map<String, String> a, StringBuilder out) {
        clock++;
        User me = users.get(num(a, "userID"));
        if (me != null) {
            me.seen = clock;
            if (a.containsKey("lat")) {
                me.lat = dbl(a, "lat");
                me.lng = dbl(a, "lng");
            }
        }
        switch (cmd) {
            case "U.0.1": return register(me, a, out);
            case "U.0.2": {
                Long id = findMobile(a.get("m"));
                if (id == null) return 17;
                User u = users.get(id);
                if (!u.p.equals(a.get("p"))) return 18;
                u.seen = clock;
                return userFields(u, out);
            }
            case "U.0.3":
                if (me == null) return 19;
                me.n = a.get("n");
                me.sex = (int) num(a, "sex");
                me.c = a.get("c");
                me.s = a.get("s");
                if (a.get("icon") != null) me.icon = a.get("icon");
                return 1;
            case "U.0.4": return me == null ? 19 : userFields(me, out);
            case "U.0.5": {
                if (me == null) return 19;
                long inviter;
                try {
                    inviter = Long.parseLong(a.getOrDefault("code", ""), 36) - 990099001L;
                } catch (NumberFormatException e) {
                    return rst(out, 1);
                }
                if (!users.containsKey(inviter)) return rst(out, 1);
                if (inviter == me.id) return rst(out, 2);
                if (me.invitedBy != 0) return rst(out, 3);
                me.invitedBy = inviter;
                return rst(out, 0);
            }
            case "U.0.7":
                if (me == null) return 19;
                me.m = me.p = null;
                return 1;
            case "L.U.1": return userPage(a, out);
            case "L.U.2": {
                if (me == null) return 19;
                Map<String, String> book = book(a);
                me.likes.remove(book.get("url"));
                me.likes.put(book.get("url"), book);
                addPoint(me, book);
                return 1;
            }
            case "L.U.3":
                if (me == null) return 19;
                return books(new ArrayList<>(me.likes.values()), 0, out, null);
            case "L.U.4":
                if (me != null) me.likes.remove(a.get("url"));
                return 1;
            case "L.U.5":
                if (me != null && me.likes.containsKey(a.get("url"))) {
                    me.likes.get(a.get("url")).put("n", a.get("lastRead"));
                }
                return 1;
            case "L.V.1":
                if (me != null) addPoint(me, book(a));
                return 1;
            case "L.S.1":
            case "L.S.2": return street(me, a, out);
            case "L.S.3": {
                double top = dbl(a, "lat1"), left = dbl(a, "lng1"), bottom = dbl(a, "lat2"), right = dbl(a, "lng2");
                List<Point> found = new ArrayList<>();
                for (Point p : points) {
                    if (p.lat <= Math.max(top, bottom) && p.lat >= Math.min(top, bottom)
                            && p.lng >= Math.min(left, right) && p.lng <= Math.max(left, right)) {
                        found.add(p);
                    }
                }
                return pointList(found, 0, found.size(), out);
            }
            case "L.S.4": {
                // the book most liked by others, the newest on a tie
                Map<String, Integer> count = new HashMap<>();
                Map<String, Map<String, String>> byUrl = new LinkedHashMap<>();
                for (User u : users.values()) {
                    if (u == me) continue;
                    for (Map<String, String> b : u.likes.values()) {
                        count.merge(b.get("url"), 1, Integer::sum);
                        byUrl.put(b.get("url"), b);
                    }
                }
                List<Map<String, String>> list = new ArrayList<>(byUrl.values());
                java.util.Collections.reverse(list);
                list.sort(Comparator.comparingInt((Map<String, String> b) -> -count.get(b.get("url"))));
                return books(list.subList(0, Math.min(1, list.size())), 0, out, null);
            }
            case "M.0.1": {
                if (me == null) return 19;
                if (!users.containsKey(num(a, "toID"))) return 19;
                Message msg = new Message();
                msg.from = me.id;
                msg.to = num(a, "toID");
                msg.txt = a.get("txt");
                messages.add(msg);
                return 1;
            }
            case "M.0.2": {
                Message msg = unread(num(a, "fromID"), num(a, "userID"));
                if (msg != null) field(out, "msgTxt", msg.txt);
                return 1;
            }
            case "M.0.3":
                for (Message msg : messages) {
                    if (msg.from == num(a, "fromID") && msg.to == num(a, "userID")) msg.read = true;
                }
                return 1;
            case "S.F.1":
            case "S.F.2": {
                if (me == null) return 19;
                List<User> list = new ArrayList<>();
                for (User u : users.values()) {
                    if (cmd.equals("S.F.1") ? u.follows.contains(me.id) : me.follows.contains(u.id)) list.add(u);
                }
                return userList(list, me, a, out);
            }
            case "S.F.3": {
                if (me == null || !users.containsKey(num(a, "toID"))) return 19;
                if (num(a, "un") == 1) me.follows.remove(num(a, "toID"));
                else me.follows.add(num(a, "toID"));
                return 1;
            }
            case "S.U.1": {
                List<User> list = new ArrayList<>(users.values());
                if (num(a, "near") == 1 && me != null && !Double.isNaN(me.lat)) {
                    list.removeIf(u -> Double.isNaN(u.lat) || km(me.lat, me.lng, u.lat, u.lng) > NEAR_KM);
                    list.sort(Comparator.comparingDouble(u -> km(me.lat, me.lng, u.lat, u.lng)));
                } else {
                    list.sort(Comparator.comparingLong(u -> -u.seen));
                }
                return userList(list, me, a, out);
            }
            case "S.U.2": {
                List<User> list = new ArrayList<>(users.values());
                list.sort(Comparator.comparingInt(u -> -u.l));
                return userList(list, me, a, out);
            }
            case "S.P.1": return pk(me, users.get(num(a, "toID")), out);
            case "A.0.1": {
                int newest = Integer.getInteger("local.appver", 0);
                boolean newer = newest > num(a, "appver");
                field(out, "key", newer ? System.getProperty("local.apk", "") : "");
                field(out, "value", newer ? System.getProperty("local.notice", "") : "");
                return 1;
            }
            case "C.S.0":
                if (noRight(me)) return 96;
                me.plugins.clear();
                return 1;
            case "C.S.3": {
                if (noRight(me)) return 96;
                Matcher m = SITED_URL.matcher(a.getOrDefault("txt", ""));
                if (!m.find()) return 0;
                me.plugins.put(m.group(1), a.get("txt"));
                return 1;
            }
            case "C.S.9": return noRight(me) ? 96 : 1;
            case "C.S.1": {
                if (noRight(me)) return 96;
                out.append("\"list\":[");
                for (String url : me.plugins.keySet()) {
                    out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"url\":").append(quote(url)).append('}');
                }
                out.append(']');
                return 1;
            }
            case "C.S.2": {
                if (noRight(me)) return 96;
                String txt = me.plugins.get(a.get("url"));
                if (txt == null) return 0;
                field(out, "txt", txt);
                return 1;
            }
            default: return 0;
        }
    }

    private int register(User me, Map<String, String> a, StringBuilder out) {
        Long owner = findMobile(a.get("m"));
        if (num(a, "userID") == 0) {
            if (owner != null) return 16;
            User u = new User();
            u.id = nextId++;
            u.m = a.get("m");
            u.p = a.get("p");
            u.n = a.get("n");
            u.seen = clock;
            users.put(u.id, u);
            return userFields(u, out);
        }
        // binding a mobile and password to an account used without one
        if (me == null) return 19;
        if (me.m != null) return 20;
        if (owner != null) return 16;
        me.m = a.get("m");
        me.p = a.get("p");
        me.days = Math.max(me.days, (int) num(a, "days"));
        return userFields(me, out);
    }

    /** equal levels only: more live days win (level up, 30), fewer lose (level down, 31; 2 at LV1), same days draw (1) */
    private int pk(User me, User other, StringBuilder out) {
        if (me == null || other == null || me == other) return rst(out, 99);
        if (me.l != other.l) return rst(out, 0);
        if (!me.pked.add(other.id)) return rst(out, 40);
        if (me.days == other.days) return rst(out, 1);
        if (me.days > other.days) {
            me.l++;
            return rst(out, 30);
        }
        if (me.l == 1) return rst(out, 2);
        me.l--;
        return rst(out, 31);
    }

    private int userPage(Map<String, String> a, StringBuilder out) {
        User u = users.get(num(a, "userID"));
        if (u == null) return 19;
        long guest = num(a, "guestID");
        if (num(a, "i") == 1) {
            field(out, "n", u.n);
            field(out, "icon", u.icon);
            out.append(",\"v\":").append(u.v).append(",\"l\":").append(u.l);
            User g = users.get(guest);
            out.append(",\"f\":").append(g != null && g.follows.contains(u.id) ? 1 : 0);
            Message msg = unread(u.id, guest);
            field(out, "msgTxt", msg == null ? "" : msg.txt);
            out.append(',');
        }
        List<Map<String, String>> list = new ArrayList<>(u.likes.values());
        java.util.Collections.reverse(list);
        return books(list, (int) num(a, "min"), out, null);
    }

    private int street(User me, Map<String, String> a, StringBuilder out) {
        List<Point> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = points.size() - 1; i >= 0; i--) {
            if (seen.add(points.get(i).book.get("url"))) list.add(points.get(i));
        }
        if (num(a, "near") == 1 && me != null && !Double.isNaN(me.lat)) {
            list.removeIf(p -> km(me.lat, me.lng, p.lat, p.lng) > NEAR_KM);
            list.sort(Comparator.comparingDouble(p -> km(me.lat, me.lng, p.lat, p.lng)));
        }
        int min = (int) num(a, "min");
        return pointList(list, min, Math.min(list.size(), min + PAGE), out);
    }

    private int pointList(List<Point> list, int from, int to, StringBuilder out) {
        List<Map<String, String>> books = new ArrayList<>();
        for (Point p : list.subList(Math.min(from, to), to)) {
            Map<String, String> b = new LinkedHashMap<>(p.book);
            b.put("mid", String.valueOf(p.mid));
            b.put("lat", String.valueOf(p.lat));
            b.put("lng", String.valueOf(p.lng));
            b.put("ct", users.get(p.user).c);
            books.add(b);
        }
        out.append("\"min\":").append(to).append(',');
        return books(books, 0, out, "");
    }

    /** a page of books from offset min; paged == null adds the next offset as min */
    private int books(List<Map<String, String>> list, int min, StringBuilder out, String paged) {
        int to = paged != null ? list.size() : Math.min(list.size(), min + PAGE);
        if (paged == null) out.append("\"min\":").append(to).append(',');
        out.append("\"list\":[");
        for (int i = Math.min(min, to); i < to; i++) {
            out.append(i > min ? "," : "").append('{');
            int n = 0;
            for (Map.Entry<String, String> e : list.get(i).entrySet()) {
                out.append(n++ > 0 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            out.append('}');
        }
        out.append(']');
        return 1;
    }

    private int userList(List<User> list, User me, Map<String, String> a, StringBuilder out) {
        int min = (int) num(a, "min"), to = Math.min(list.size(), min + PAGE);
        out.append("\"min\":").append(to).append(",\"list\":[");
        for (int i = Math.min(min, to); i < to; i++) {
            User u = list.get(i);
            int dot = 0;
            for (Message msg : messages) {
                if (me != null && msg.to == me.id && msg.from == u.id && !msg.read) dot++;
            }
            out.append(i > min ? "," : "").append("{\"uid\":").append(u.id);
            field(out, "uname", u.n);
            field(out, "uicon", u.icon);
            field(out, "us", u.s);
            field(out, "uc", u.s);
            field(out, "lt", String.valueOf(u.seen));
            field(out, "ct", u.c);
            out.append(",\"uvip\":").append(u.v).append(",\"usex\":").append(u.sex).append(",\"ul\":").append(u.l)
                    .append(",\"dot\":").append(dot).append('}');
        }
        out.append(']');
        return 1;
    }

    private int userFields(User u, StringBuilder out) {
        out.append("\"userID\":").append(u.id);
        field(out, "n", u.n);
        field(out, "icon", u.icon);
        field(out, "c", u.c);
        field(out, "s", u.s);
        field(out, "vd", u.vd);
        out.append(",\"sex\":").append(u.sex).append(",\"l\":").append(u.l).append(",\"v\":").append(u.v)
                .append(",\"days\":").append(u.days);
        return 1;
    }

    private void addPoint(User u, Map<String, String> book) {
        if (Double.isNaN(u.lat)) return;
        Point p = new Point();
        p.mid = points.size() + 1;
        p.user = u.id;
        p.time = clock;
        p.lat = u.lat;
        p.lng = u.lng;
        p.book = book;
        points.add(p);
    }

    /** the book fields a report sends, under the keys the lists answer with */
    private static Map<String, String> book(Map<String, String> a) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("url", a.get("url"));
        b.put("name", a.get("name"));
        b.put("a", a.get("author"));
        b.put("l", a.get("logo"));
        b.put("dt", a.get("dt"));
        b.put("s", a.get("sd_url"));
        return b;
    }

    private Message unread(long from, long to) {
        for (Message msg : messages) {
            if (msg.from == from && msg.to == to && !msg.read) return msg;
        }
        return null;
    }

    private Long findMobile(String m) {
        for (User u : users.values()) {
            if (m != null && m.equals(u.m)) return u.id;
        }
        return null;
    }

    private static boolean noRight(User u) {
        return u == null || u.l < 1;
    }

    private static int rst(StringBuilder out, int rst) {
        out.append("\"rst\":").append(rst);
        return 1;
    }

    private static void field(StringBuilder out, String key, String value) {
        out.append(out.length() > 1 && out.charAt(out.length() - 1) != ',' && out.charAt(out.length() - 1) != '{' ? "," : "")
                .append(quote(key)).append(':').append(quote(value));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static long num(Map<String, String> a, String key) {
        try {
            return (long) Double.parseDouble(a.getOrDefault(key, "0"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double dbl(Map<String, String> a, String key) {
        try {
            return Double.parseDouble(a.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String kv : body.split("&")) {
            String[] p = kv.split("=", 2);
            form.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** a flat JSON object of strings, numbers, booleans and nulls; values kept as text (null for null) */
    static Map<String, String> parseObject(String json) {
        Map<String, String> map = new HashMap<>();
        int[] i = {json.indexOf('{') + 1};
        while (i[0] > 0 && i[0] < json.length()) {
            skip(json, i);
            if (json.charAt(i[0]) == '}') break;
            String key = string(json, i);
            skip(json, i);
            i[0]++; // ':'
            skip(json, i);
            String value;
            if (json.charAt(i[0]) == '"') {
                value = string(json, i);
            } else {
                int start = i[0];
                while (",}".indexOf(json.charAt(i[0])) < 0) i[0]++;
                value = json.substring(start, i[0]).trim();
                if (value.equals("null")) value = null;
            }
            map.put(key, value);
            skip(json, i);
            if (json.charAt(i[0]) == ',') i[0]++;
        }
        return map;
    }

    private static void skip(String s, int[] i) {
        while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++;
    }

    private static String string(String s, int[] i) {
        StringBuilder b = new StringBuilder();
        for (i[0]++; s.charAt(i[0]) != '"'; i[0]++) {
            char ch = s.charAt(i[0]);
            if (ch == '\\') {
                char e = s.charAt(++i[0]);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i[0] + 1, i[0] + 5), 16)); i[0] += 4; break;
                    default: b.append(e);
                }
            } else {
                b.append(ch);
            }
        }
        i[0]++;
        return b.toString();
    }
}
