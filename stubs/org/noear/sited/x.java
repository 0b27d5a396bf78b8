// Stand-in for the site-plugin engine's node url: a template whose @name placeholders are filled
// from the arguments.
package org.noear.sited;

import java.net.URLEncoder;
import java.util.Map;

public class x {
    public final String a;

    public x(String url) {
        this.a = url == null ? "" : url;
    }

    public String a(s site, l args) {
        String url = a;
        if (args != null) {
            for (Map.Entry<String, String> kv : args.map.entrySet()) {
                String v = kv.getValue() == null ? "" : kv.getValue();
                try {
                    v = URLEncoder.encode(v, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                url = url.replace("@" + kv.getKey(), v);
            }
        }
        return url;
    }
}
