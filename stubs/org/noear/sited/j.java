// Stand-in for the site-plugin engine's host adapter: the app supplies the cache dir, the node and
// config factories, request headers, a key/value store for scripts and the log.
package org.noear.sited;

import java.io.File;

public abstract class j {
    public abstract File a();

    public abstract o a(s site, String nodeType);

    public abstract q a(s site);

    public abstract void a(o node, String url, d headers);

    public abstract void a(s site, String key, String value);

    public abstract String b(s site, String key);

    public abstract void a(s site, String tag, String msg, Throwable ex);

    /** adds the site's cookies */
    protected void b(o node, String url, d headers) {
        if (node.F != null && node.F.cookies != null && node.F.cookies.length() > 0) {
            headers.a("Cookie", node.F.cookies);
        }
    }

    /** adds the site's url as referer */
    protected void c(o node, String url, d headers) {
        if (node.F != null) {
            headers.a("Referer", node.F.A);
        }
    }
}
