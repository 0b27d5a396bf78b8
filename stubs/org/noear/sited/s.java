// Stand-in for the site-plugin engine's site: parses a plugin text (XML, see stubs/PLUGINS.md) into
// nodes made by the host's factory, runs the plugin's script with Rhino (interpreted, no Java access)
// and loads node pages over HTTP through a page cache, answering on the main looper.
package org.noear.sited;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requires k.setEngine to run before any site is built, because the constructor takes its host
 * from k.host and every node, config, header, store and log call goes through that host. The
 * constructor pulls the plugin XML and checks that the root is sited. It collects script text and
 * builds a node for each other element through the host's factory: item children go to their
 * parent's H, and the rest are grouped by tag in plugin order. It then makes the host's config and
 * runs its hook. The script is evaluated once, on the first call, in an interpreted Rhino scope
 * with print, getValue and setValue bound to the host; calls are synchronized. load posts a node
 * that has static items and no url straight to the main looper. Otherwise a daemon worker checks
 * login, then fetches the page: a GET is read from or written to the MD5-named cache file unless
 * isUpdate, and a POST is never cached. The worker appends Set-Cookie pairs to cookies, runs the
 * parse function and posts the code back to the main looper.
 */
public class s {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sited");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String z;
    public String A;
    public String B;
    /** the root element's attributes */
    protected final a attrs = new a();
    /** cookie string sent when a node asks for cookies */
    protected String cookies;
    protected final q webConfig;

    private final Map<String, List<o>> nodes = new LinkedHashMap<>();
    private final j host;
    private String script = "";
    private Scriptable scope;

    /** parses the plugin text; a text that is not a plugin throws IllegalArgumentException */
    protected s(Context context, String text) {
        host = k.host;
        try {
            XmlPullParser xp = Xml.newPullParser();
            xp.setInput(new StringReader(text));
            if (xp.nextTag() != XmlPullParser.START_TAG || !"sited".equals(xp.getName())) {
                throw new IllegalArgumentException("not a plugin");
            }
            readAttrs(xp, attrs);
            A = attrs.c("url", "");
            B = attrs.c("title", "");
            z = A;
            readChildren(xp, null);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("not a plugin", e);
        }
        webConfig = host.a(this);
        webConfig.a();
    }

    private static void readAttrs(XmlPullParser xp, a into) {
        for (int i = 0; i < xp.getAttributeCount(); i++) {
            into.map.put(xp.getAttributeName(i), xp.getAttributeValue(i));
        }
    }

    private void readChildren(XmlPullParser xp, o parent) throws Exception {
        while (xp.next() != XmlPullParser.END_TAG) {
            if (xp.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = xp.getName();
            if ("script".equals(tag)) {
                script += xp.nextText();
                continue;
            }
            a at = new a();
            readAttrs(xp, at);
            o node = host.a(this, tag);
            node.tag = tag;
            node.load(at);
            node.a();
            if ("item".equals(tag) && parent != null) {
                parent.H.add(node);
            } else {
                nodes.computeIfAbsent(tag, t -> new ArrayList<>()).add(node);
            }
            readChildren(xp, node);
        }
    }

    /** the first node named tag, or an empty one (G = true) */
    protected final o node(String tag) {
        List<o> list = nodes.get(tag);
        if (list != null) {
            return list.get(0);
        }
        o empty = host.a(this, tag);
        empty.tag = tag;
        empty.G = true;
        empty.a();
        return empty;
    }

    /** every node named tag, in plugin order */
    protected final List<o> nodes(String tag) {
        List<o> list = nodes.get(tag);
        return list == null ? new ArrayList<>() : list;
    }

    //---------------------------------------------------------------- script

    private Scriptable scope(org.mozilla.javascript.Context cx) {
        if (scope == null) {
            ScriptableObject top = cx.initSafeStandardObjects();
            top.put("print", top, new BaseFunction() {
                @Override
                public Object call(org.mozilla.javascript.Context c, Scriptable sc, Scriptable self, Object[] args) {
                    host.a(s.this, "JsEngine.print", args.length > 0 ? org.mozilla.javascript.Context.toString(args[0]) : "", null);
                    return org.mozilla.javascript.Context.getUndefinedValue();
                }
            });
            top.put("getValue", top, new BaseFunction() {
                @Override
                public Object call(org.mozilla.javascript.Context c, Scriptable sc, Scriptable self, Object[] args) {
                    return host.b(s.this, org.mozilla.javascript.Context.toString(args[0]));
                }
            });
            top.put("setValue", top, new BaseFunction() {
                @Override
                public Object call(org.mozilla.javascript.Context c, Scriptable sc, Scriptable self, Object[] args) {
                    host.a(s.this, org.mozilla.javascript.Context.toString(args[0]), org.mozilla.javascript.Context.toString(args[1]));
                    return org.mozilla.javascript.Context.getUndefinedValue();
                }
            });
            cx.evaluateString(top, script, A, 1, null);
            scope = top;
        }
        return scope;
    }

    /** calls a function of the plugin's script; "" when it is missing or answers nothing */
    private synchronized String call(String fn, Object... args) {
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable sc = scope(cx);
            Object f = sc.get(fn, sc);
            if (!(f instanceof Function)) {
                return "";
            }
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof l) {
                    Scriptable obj = cx.newObject(sc);
                    for (Map.Entry<String, String> kv : ((l) args[i]).map.entrySet()) {
                        obj.put(kv.getKey(), obj, kv.getValue());
                    }
                    args[i] = obj;
                }
            }
            Object r = ((Function) f).call(cx, sc, sc, args);
            return r == null || r instanceof org.mozilla.javascript.Undefined ? "" : org.mozilla.javascript.Context.toString(r);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    public String a(String jsFunction, l args) {
        try {
            return call(jsFunction, args);
        } catch (RuntimeException e) {
            host.a(this, "JsEngine.call", jsFunction, e);
            return "";
        }
    }

    /** true when the site's login check passes; the app's site overrides it */
    protected boolean isLoggedIn() {
        return true;
    }

    //---------------------------------------------------------------- loads

    /**
     * Loads node's page at url (POST with form when form is given): static items go to
     * parser.a(node); else the page (from the cache unless isUpdate) is passed through the node's
     * parse function to parser.a(node, json). cb then gets 1, 99 (login needed), -1 (fetch failed)
     * or -2 (script failed). Both run on the main looper.
     */
    protected final void load(h parser, boolean isUpdate, String url, o node, Map<String, String> form, w cb) {
        if (node.j() && node.v.a.length() == 0) {
            MAIN.post(() -> {
                parser.a(node);
                cb.a(1);
            });
            return;
        }
        WORKERS.execute(() -> {
            int code;
            String json = null;
            try {
                if (node.k_3.a("login", 0) > 0 && !isLoggedIn()) {
                    code = 99;
                } else {
                    String page = fetch(url, node, form, isUpdate);
                    code = -2;
                    String fn = node.k_3.c("parse", null);
                    json = fn == null ? page : call(fn, url, page);
                    code = 1;
                }
            } catch (java.io.IOException e) {
                host.a(this, "Engine.load", url, e);
                code = -1;
            } catch (RuntimeException e) {
                host.a(this, "Engine.parse", url, e);
                code = -2;
            }
            final int result = code;
            final String data = json;
            MAIN.post(() -> {
                if (result == 1) {
                    parser.a(node, data);
                }
                cb.a(result);
            });
        });
    }

    private String fetch(String url, o node, Map<String, String> form, boolean isUpdate) throws java.io.IOException {
        File file = form == null ? cacheFile(url) : null;
        if (file != null && !isUpdate && file.isFile()) {
            return new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        host.a(node, url, conn::setRequestProperty);
        String charset = node.k_3.c("charset", "UTF-8");
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> kv : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(kv.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(kv.getValue() == null ? "" : kv.getValue(), charset));
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(charset));
            }
        }
        try {
            if (conn.getResponseCode() >= 400) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            List<String> set = conn.getHeaderFields().get("Set-Cookie");
            if (set != null) {
                for (String c : set) {
                    String pair = c.split(";", 2)[0];
                    cookies = cookies == null || cookies.isEmpty() ? pair : cookies + "; " + pair;
                }
            }
            String page = new String(readAll(conn.getInputStream()), charset);
            if (file != null) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(page.getBytes(StandardCharsets.UTF_8));
                }
            }
            return page;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** the cache file of url's page under the host's cache dir */
    protected static File cacheFile(String url) {
        return new File(new File(k.host.a(), "sited_cache"), md5(url));
    }

    protected static String md5(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : md5) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
