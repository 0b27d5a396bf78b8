// Stand-in for the site-plugin engine's node: one element of a plugin file. Its attributes stay in
// k_3; child <item> elements are its static items (H).
package org.noear.sited;

import java.util.ArrayList;
import java.util.List;

public class o {
    /** the plugin element's name */
    public String tag;
    public final s F;
    public final List<o> H = new ArrayList<>();
    /** the node is absent from the plugin */
    public boolean G;
    public a k_3 = new a();
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
    public String m;
    public int u;
    public x v = new x("");

    public o(s site) {
        this.F = site;
    }

    /** hook run once the attributes are read */
    public void a() {
    }

    /** header spec for url ("name:value$$cookie$$referer"; before engine 34 "name=value;cookie") */
    public String e(String url) {
        return k_3.c("header", "");
    }

    public boolean h() {
        return k_3.a("cookie", 0) > 0;
    }

    public boolean i() {
        return k_3.a("referer", 0) > 0;
    }

    public boolean o() {
        return e(v.a).length() == 0;
    }

    public boolean j() {
        return H.size() > 0;
    }

    void load(a attrs) {
        k_3 = attrs;
        n = attrs.c("title", null);
        o = attrs.c("txt", null);
        p = attrs.c("logo", null);
        q = attrs.c("href", null);
        r = attrs.c("group", null);
        m = attrs.c("key", null);
        u = attrs.a("mode", 0);
        v = new x(attrs.c("url", ""));
    }
}
