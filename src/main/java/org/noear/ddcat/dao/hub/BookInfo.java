/*
 * Reads a plugin node's display and download options from attribute lookups in a() and keeps them
 * in fields that the getters and screens read. Until a() has run, type is 0, isPaged is false and
 * isMatch is false for any url. The expr pattern is compiled once in a() and reused by every
 * isMatch call.
 */
package org.noear.ddcat.dao.hub;

import android.text.TextUtils;

import java.util.regex.Pattern;

import org.noear.sited.o;
import org.noear.sited.s;

/**
 * The default plugin node: a book, chapter or list node and its display options, read from the
 * node's attributes (see stubs/PLUGINS.md).
 */
public class BookInfo extends o {
    public s source;
    public String layout;
    public String style;
    public float ratio;
    public String viewOptions;
    public boolean navigable;
    public boolean showSource;
    public String buyTip;
    public String actionText;
    public int pageIndex;
    public boolean hasAddin;

    private int type;
    private boolean downloadDisabled;
    private Pattern expr;

    public BookInfo(s site) {
        super(site);
        source = site;
    }

    @Override
    public void a() {
        // Defaults to 1 (pictures) when the node has no dtype.
        type = k_3.a("dtype", 1);
        layout = k_3.c("layout", null);
        style = k_3.c("style", null);
        // A missing ratio gives 0; a non-numeric value throws NumberFormatException.
        ratio = Float.parseFloat(k_3.c("ratio", "0"));
        viewOptions = k_3.c("viewOptions", null);
        navigable = k_3.a("nav", 1) > 0;
        showSource = k_3.a("showSource", 0) > 0;
        buyTip = k_3.c("buyTip", null);
        actionText = k_3.c("action", null);
        hasAddin = !TextUtils.isEmpty(k_3.c("addin", null));
        // Downloads are off only for an exact 0; for example, download="2" still allows them.
        downloadDisabled = k_3.a("download", 1) == 0;
        String ex = k_3.c("expr", null);
        // An empty or missing expr leaves expr null, so the node never matches a url; an invalid
        // regex throws here.
        expr = TextUtils.isEmpty(ex) ? null : Pattern.compile(ex);
    }

    /** content kind: 1 pictures, 2 text, 3 media (streams), 4 one chapter list */
    public int getType() {
        return type;
    }

    public boolean isMatch(String url) {
        return url != null && expr != null && expr.matcher(url).find();
    }

    public boolean isDownloadDisabled() {
        return downloadDisabled;
    }

    public boolean isValid() {
        return !G;
    }

    public boolean isPaged() {
        return "paged".equals(style);
    }

    public String getSourceName() {
        // The node's own sourceName attribute wins; otherwise this is F's value when F is set,
        // else null.
        return k_3.c("sourceName", F == null ? null : F.B);
    }

    public String getSourceLogo() {
        // The fallback casts F to SiteSource, so F of another type throws ClassCastException.
        return k_3.c("sourceLogo", F == null ? null : ((SiteSource) F).logo);
    }

    public String getTitle(String url) {
        return TextUtils.isEmpty(n) ? url : n;
    }

    /** the plugin's addin page for a chapter url (attribute addin, @url filled) */
    public String buildAddinUrl(String url) {
        return k_3.c("addin", "").replace("@url", url);
    }
}
