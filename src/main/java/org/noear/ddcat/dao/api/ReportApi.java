package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;

import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.BookListLoader;

/**
 * Reading reports to the command API (replies ignored): a book page opened, likes, the download
 * state of a liked book; the clock the commands stamp and the app update check.
 */
public final class ReportApi {
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** asks for a newer app (A.0.1): cb gets (code == 1, key = apk URL or "", value = notice) */
    public static void checkUpdate(boolean manual, BiCallback<Boolean, org.noear.ddcat.model.KeyValue> cb) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("appver", AppConfig.getVersionCode());
        args.a("manual", manual ? 1 : 0);
        ApiRequest.postCommand("A.0.1", args, new UpdateCallback(cb));
    }

    private static c_2 book(BookInfo book, SiteSource source) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("url", book.url);
        args.a("name", book.name);
        args.a("logo", book.logo);
        args.a("author", book.author);
        args.a("dt", book.count(source));
        args.a("sd_url", source.url);
        return args;
    }

    /** a book page opened (L.V.1), with where it was read */
    public static void reportLinkShare(BookInfo book, SiteSource source) {
        c_2 args = book(book, source);
        args.a("city", Session.city);
        com.baidu.location.BDLocation loc = org.noear.ddcat.init.LocationUtil.getLastLocation();
        if (loc != null) {
            args.a("lat", loc.getLatitude());
            args.a("lng", loc.getLongitude());
        }
        ApiRequest.postCommand("L.V.1", args, NoOpCallback.getInstance());
    }

    public static void reportSiteItem(BookInfo book, SiteSource source) {
        reportLinkShare(book, source);
    }

    /** liked (L.U.2); top = pinned */
    public static void reportLike(BookInfo book, SiteSource source, boolean top) {
        c_2 args = book(book, source);
        args.a("top", top ? 1 : 0);
        ApiRequest.postCommand("L.U.2", args, NoOpCallback.getInstance());
    }

    /** like removed (L.U.4) */
    public static void reportUnlike(BookInfo book) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("url", book.url);
        ApiRequest.postCommand("L.U.4", args, NoOpCallback.getInstance());
    }

    public static void removeLiked(BookInfo book) {
        reportUnlike(book);
    }

    /** chapter count and last read chapter of a liked book (L.U.5) */
    public static void reportDownloadTask(BookListLoader list) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("url", list.config.url);
        args.a("count", list.size2());
        args.a("lastRead", list.keyword);
        ApiRequest.postCommand("L.U.5", args, NoOpCallback.getInstance());
    }
}
