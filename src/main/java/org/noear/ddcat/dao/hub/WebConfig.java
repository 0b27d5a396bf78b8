/*
 * Fills web settings in a(): showWeb defaults to 0 when the owning SiteSource's a() is true, else
 * 1; url falls back to e.A; tag prefers btag, then dtag.
 */
package org.noear.ddcat.dao.hub;

import android.text.TextUtils;

import org.noear.sited.q;
import org.noear.sited.s;

public final class WebConfig extends q {
    public WebConfig(s site) {
        super(site);
    }

    public boolean showWeb;
    public String tag;
    public String url;

    @Override
    public final void a() {
        showWeb = g.a("showWeb", ((SiteSource) e).a() ? 0 : 1) > 0;
        url = g.d("durl", e.A);
        tag = g.d("btag", null);
        if (TextUtils.isEmpty(tag)) {
            tag = g.d("dtag", null);
        }
    }
}
