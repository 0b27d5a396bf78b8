/*
 * Builds a site from plugin text by letting the engine's constructor parse it. It then copies the
 * root attributes into final fields, each with a default, and fetches its named nodes. Url lookups
 * choose among same-tag nodes by each node's expr, falling back to the tag's default node. Every
 * loader funnels into the engine's six-argument load. loadHome fans out over three nodes and
 * reports once its pending counter drops to zero. checkAccess shows a blocking dialog unless
 * confirmed is set or the plugin has no alert.
 */
package org.noear.ddcat.dao.hub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

import me.app.common.Callback;
import me.lib.text.TextCodec;

import org.noear.ddcat.R;

import org.noear.sited.h;
import org.noear.sited.l;
import org.noear.sited.o;
import org.noear.sited.s;
import org.noear.sited.w;
import org.noear.sited.x;

/**
 * One parsed site plugin: its identity, its nodes and the loads the screens ask for. The text is
 * parsed by the engine; a text that is not a plugin throws.
 */
public class SiteSource extends s {
    public static class Meta {
        public boolean linkable;
        public boolean authorAsSearch;
        public String link;
    }

    public static class CoverConfig {
        public float aspectRatio;
    }

    public static class Settings {
        public boolean useGlobalSearch;
    }

    public static class Config {
        public boolean locked;
    }

    public final String url;
    /** shown title; the site home caches its own built title here */
    public String title;
    public final String name;
    public final String intro;
    public final String author;
    public final String logo;
    public final String encodedUrl;
    public final String sourceId;
    public final String id;
    public final int ver;
    public final int engineVersion;
    public final int type;
    public final int vip;
    public final int level;
    public final Meta meta = new Meta();
    public final CoverConfig coverConfig = new CoverConfig();
    public final Settings settings = new Settings();
    public final Config config = new Config();
    /** site url regex (stored with the plugin to find it by url) */
    public final String filterPattern;
    public final String mainPage;
    public final String mainPageArg;
    public boolean confirmed;

    public final BookInfo home;
    public final BookInfo hots;
    public final BookInfo updates;
    public final BookInfo tags;
    public final BookInfo search;
    public final BookInfo sort;
    public final BookInfo source;
    public final BookInfo defaultNode;
    public final o login;
    public final MailSite about;

    private final Pattern expr;
    private String category;

    public SiteSource(Context app, String pluginText) {
        super(app, pluginText);
        url = A;
        title = B;
        name = attrs.c("name", B);
        intro = attrs.c("intro", "");
        author = attrs.c("author", "");
        logo = attrs.c("logo", "");
        // encodedUrl and sourceId hold the same encoded url.
        encodedUrl = TextCodec.encode(url);
        sourceId = encodedUrl;
        id = attrs.c("id", "");
        ver = attrs.a("ver", 1);
        // A plugin without an engine attribute counts as engine 34.
        engineVersion = attrs.a("engine", 34);
        type = attrs.a("type", 1);
        vip = attrs.a("vip", 0);
        level = attrs.a("level", 0);
        meta.linkable = attrs.a("linkable", 0) > 0;
        meta.authorAsSearch = attrs.a("authorAsSearch", 0) > 0;
        meta.link = attrs.c("link", null);
        coverConfig.aspectRatio = Float.parseFloat(attrs.c("ratio", "0"));
        settings.useGlobalSearch = attrs.a("globalSearch", 0) > 0;
        config.locked = attrs.a("locked", 0) > 0;
        mainPage = attrs.c("main", null);
        mainPageArg = attrs.c("mainArg", null);
        filterPattern = attrs.c("expr", null);
        // An empty or missing pattern leaves expr null, so matches then accepts only the exact
        // site url.
        expr = filterPattern == null || filterPattern.isEmpty() ? null : Pattern.compile(filterPattern);

        // Each named node is cast, so a node of another class under these tags throws
        // ClassCastException while the site is built.
        home = (BookInfo) node("home");
        hots = (BookInfo) node("hots");
        updates = (BookInfo) node("updates");
        tags = (BookInfo) node("tags");
        search = (BookInfo) node("search");
        sort = (BookInfo) node("sort");
        source = (BookInfo) node("source");
        defaultNode = (BookInfo) node("book");
        login = node("login");
        about = (MailSite) node("about");
    }

    /** a private plugin: not shared, web view off by default */
    public final boolean a() {
        return isPrivate();
    }

    public final boolean isPrivate() {
        return attrs.a("private", 0) > 0;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final WebConfig webConfig() {
        return (WebConfig) webConfig;
    }

    public final boolean matches(String url) {
        return url != null && (url.equals(this.url) || (expr != null && expr.matcher(url).find()));
    }

    //---------------------------------------------------------------- nodes

    private BookInfo match(String tag, String url) {
        // Nodes are tried in the order nodes(tag) returns them, and the first match wins. With two
        // book nodes matching nothing, the result is node("book").
        for (o n : nodes(tag)) {
            if (((BookInfo) n).isMatch(url)) {
                return (BookInfo) n;
            }
        }
        return (BookInfo) node(tag);
    }

    /** the book node whose expr matches url (else the first book node) */
    public final BookInfo getBookInfo(String url) {
        return match("book", url);
    }

    public final BookInfo getSectionNode(String url) {
        return match("section", url);
    }

    public final BookInfo getSubtagSection(String url) {
        return match("subtag", url);
    }

    public final BookInfo getTagSection(String url) {
        return match("tag", url);
    }

    public final int getBookType(String url) {
        return getBookInfo(url).getType();
    }

    private static boolean is(o node, String tag) {
        // Only nodes whose F is a SiteSource qualify; isInfoNode and isPrimary make the same test.
        return node != null && node.F instanceof SiteSource && tag.equals(node.tag);
    }

    public static boolean isCategoryNode(o node) {
        return is(node, "hots");
    }

    public static boolean isBookListNode(o node) {
        return is(node, "updates");
    }

    public static boolean isCellNode(o node) {
        return is(node, "tags");
    }

    public static boolean isInfoNode(o node) {
        return is(node, "book");
    }

    public static boolean isPrimary(o node) {
        return is(node, "book");
    }

    //---------------------------------------------------------------- loads

    public final void load(h parser, boolean isUpdate, String url, o node, w cb) {
        // Passes null form arguments; loadItems is the variant that forwards them.
        load(parser, isUpdate, url, node, null, cb);
    }

    public final void loadItems(h parser, boolean isUpdate, String url, o node, Map<String, String> formArgs, w cb) {
        load(parser, isUpdate, url, node, formArgs, cb);
    }

    /** loads the home's hots, updates and tags; cb gets 1 when all loaded, else the first failure */
    public final void loadHome(h cache, o home, boolean force, w cb) {
        // state[0] counts loads still pending and state[1] keeps the result, starting at 1 and
        // replaced only by the first code other than 1.
        o[] parts = {hots, updates, tags};
        int[] state = {0, 1};
        for (o part : parts) {
            // Parts with G set are neither loaded nor counted.
            if (part.G) {
                continue;
            }
            // The counter is raised before each load starts, so the reply is checked against every
            // part begun so far.
            state[0]++;
            load(cache, force, part.v.a, part, null, code -> {
                // Example: hots replies 0 and then updates replies 1; state[1] stays 0, so cb gets
                // 0.
                if (code != 1 && state[1] == 1) {
                    state[1] = code;
                }
                if (--state[0] == 0) {
                    cb.a(state[1]);
                }
            });
        }
        // When every part was skipped, no load runs and cb gets 1 at once.
        if (state[0] == 0) {
            cb.a(1);
        }
    }

    public final void search(h parser, String key, int page, o searchNode, w cb) {
        l args = new l();
        args.a("key", key);
        // The page number goes in as text, and the search url is built from the search node with
        // key and page filled in.
        args.a("page", String.valueOf(page));
        load(parser, false, searchNode.v.a(this, args), searchNode, null, cb);
    }

    /** loads one page of a catalog: @page in url is the page number */
    public final void loadPage(h parser, int page, String url, o node, w cb) {
        l args = new l();
        args.a("page", String.valueOf(page));
        load(parser, false, new x(url).a(this, args), node, null, cb);
    }

    public static void clearCache(String url) {
        File file = cacheFile(url);
        // The delete result is ignored, so a missing cache file is not an error.
        file.delete();
    }

    //---------------------------------------------------------------- login

    public final void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public final boolean tryLogin(String url, String cookies) {
        // Cookies are stored before the check, so they stay even when the check fails.
        setCookies(cookies);
        return ((LoginSite) login).checkLogin(url, cookies, true);
    }

    @Override
    protected final boolean isLoggedIn() {
        // Short-circuits on login.G; otherwise it checks with false as the last argument, while
        // tryLogin passes true.
        return login.G || ((LoginSite) login).checkLogin(url, cookies, false);
    }

    //---------------------------------------------------------------- book pages

    /** asks once to confirm the plugin's alert text (attribute alert); cb gets true when there is none */
    public final void checkAccess(Activity host, Callback<Boolean> cb) {
        String alert = attrs.c("alert", null);
        // Once confirmed is set, later calls skip the dialog.
        if (confirmed || TextUtils.isEmpty(alert)) {
            cb.accept(true);
            return;
        }
        // The dialog cannot be cancelled, so the user must press a button, and each button's
        // listener gets this site and cb.
        new AlertDialog.Builder(host).setMessage(alert).setCancelable(false)
                .setPositiveButton(R.string.btn_ok, PositiveClickListener.create(this, cb))
                .setNegativeButton(R.string.btn_cancel, NegativeClickListener.create(this, cb)).show();
    }

    /** the plugin's login page in the in-app browser; its login node checks the cookies */
    public final void openLogin(org.noear.ddcat.controller.BaseActivity activity) {
        // Casts the login node to LoginSite, so a login node of another class throws here.
        org.noear.ddcat.Navigator.openSiteLogin(activity, (LoginSite) login);
    }

    /** the plugin's about dialog */
    public final void openAbout(org.noear.ddcat.controller.BaseFragment fragment) {
        SiteDialogs.showAddinDialog(fragment, this);
    }
}
