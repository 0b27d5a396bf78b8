/*
 * Keeps stored plugins, the home's command entries (type 99) and recently opened sites in a local
 * SQLite database, with every plugin row keyed by its encodedUrl. Reads go through list(), which
 * turns rows into BookSource objects, while writes are single SQL statements run through the
 * shared db helper. A plugin row can first be created bare by install() or add() and later get its
 * text from saveSource(), which then copies in the parsed metadata through save(SiteSource).
 * Installing and uninstalling only change installedAt, so a row keeps its text and reader settings
 * across both.
 */
package org.noear.ddcat.dao.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import me.lite.db.DbContext;

import org.noear.ddcat.App;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.SplitSettings;
import org.noear.ddcat.store.ItemStore;

/**
 * Stored plugins (their text and metadata), the home's command entries and recent sites.
 * A row's sited column holds the plugin text; an empty one means not downloaded.
 */
public final class AddinDao {
    /**
     * Created once in the static block when the class is first used, and shared by every method
     * here.
     */
    static AddinDbHelper db;
    static {
        if (db == null) {
            db = new AddinDbHelper(App.getAppContext());
        }
    }

    /**
     * The column order is fixed: list() reads each value by its position in this string, so adding
     * or moving a column means changing the indexes below too.
     */
    private static final String COLS = "id,encodedUrl,url,title,logo,intro,author,category,type,ver,vip,filterPattern,sited,src,installedAt,hidden";

    /**
     * where is pasted into the SQL text as it stands, and args fill its ? placeholders in order;
     * the cursor closes when the loop ends or throws.
     */
    private static List<BookSource> list(String where, String... args) {
        List<BookSource> list = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT " + COLS + " FROM addins " + where, args)) {
            while (c.moveToNext()) {
                BookSource b = new BookSource();
                b.id = c.getInt(0);
                b.encodedUrl = c.getString(1);
                b.url = c.getString(2);
                b.title = c.getString(3);
                b.logo = c.getString(4);
                b.intro = c.getString(5);
                b.author = c.getString(6);
                b.category = c.getString(7);
                b.type = c.getInt(8);
                b.version = c.getInt(9);
                b.vip = c.getInt(10);
                b.filterPattern = c.getString(11);
                b.name = c.getString(12);
                b.source = c.getString(13);
                b.updatedAt = c.getLong(14);
                b.hidden = c.getInt(15) > 0;
                // installedAt doubles as the enabled flag, so a row that uninstall() set to 0
                // comes back disabled.
                b.enabled = b.updatedAt > 0;
                list.add(b);
            }
        }
        return list;
    }

    /** the stored plugin whose url is url or whose pattern matches it */
    public static BookSource findAddin(String url) {
        // The first match in id order wins, whether it is an exact url or a filter match; command
        // entries are skipped. url must not be null, since url.equals is called on it.
        for (BookSource b : list("WHERE type<>99 ORDER BY id")) {
            if (url.equals(b.url) || b.matchesFilter(url)) {
                return b;
            }
        }
        return null;
    }

    public static BookSource findByName(String title) {
        List<BookSource> l = list("WHERE title=? AND type<>99", title);
        return l.isEmpty() ? null : l.get(0);
    }

    /** stores the plugin's text and metadata (install: also show it on home); true if it is new */
    public static boolean saveSource(SiteSource s, String text, boolean install) {
        // isNew is taken before the insert, so it reports whether this call created the row.
        boolean isNew = !db.exists("SELECT id FROM addins WHERE encodedUrl=?", new String[]{s.encodedUrl});
        if (isNew) {
            db.execute("INSERT INTO addins(encodedUrl,url) VALUES(?,?)", s.encodedUrl, s.url);
        }
        db.execute("UPDATE addins SET sited=? WHERE encodedUrl=?", text, s.encodedUrl);
        if (install) {
            db.execute("UPDATE addins SET installedAt=? WHERE encodedUrl=?", new Date().getTime(), s.encodedUrl);
        }
        // Runs last, so the new row's metadata columns are filled from the parsed plugin.
        save(s);
        return isNew;
    }

    /** refreshes the metadata columns from the parsed plugin and marks it used */
    public static void save(SiteSource s) {
        // Matches by encodedUrl only, so for a plugin that has no row yet this changes nothing.
        db.execute("UPDATE addins SET url=?,title=?,logo=?,intro=?,author=?,type=?,ver=?,vip=?,filterPattern=?,usedAt=? WHERE encodedUrl=?",
                s.url, s.title, s.logo, s.intro, s.author, s.type, s.ver, s.vip, s.filterPattern, new Date().getTime(), s.encodedUrl);
    }

    public static void install(String encodedUrl, String url, String title, String logo) {
        // An existing row is left as it is apart from the timestamp below; a newly inserted row
        // has an empty sited, so isMarked stays false until saveSource stores the text.
        if (!db.exists("SELECT id FROM addins WHERE encodedUrl=?", new String[]{encodedUrl})) {
            db.execute("INSERT INTO addins(encodedUrl,url,title,logo) VALUES(?,?,?,?)", encodedUrl, url, title, logo);
        }
        db.execute("UPDATE addins SET installedAt=? WHERE encodedUrl=?", new Date().getTime(), encodedUrl);
    }

    /** a command entry (type 99), installed */
    public static void add(BookSource b) {
        // Only inserts: if the encodedUrl already exists, that row keeps its current installedAt
        // and metadata.
        if (!db.exists("SELECT id FROM addins WHERE encodedUrl=?", new String[]{b.encodedUrl})) {
            db.execute("INSERT INTO addins(encodedUrl,url,title,intro,author,type,installedAt) VALUES(?,?,?,?,?,?,?)",
                    b.encodedUrl, b.url, b.title, b.intro, b.author, b.type, new Date().getTime());
        }
    }

    public static void uninstall(String encodedUrl) {
        // Keeps the row, its text and its settings; count() and listAll() stop listing it, while
        // listVisible() still does once text is stored.
        db.execute("UPDATE addins SET installedAt=0 WHERE encodedUrl=?", encodedUrl);
    }

    public static void delete(String encodedUrl) {
        db.execute("DELETE FROM addins WHERE encodedUrl=?", encodedUrl);
    }

    /** number of installed plugins */
    public static int count() {
        return list("WHERE installedAt>0 AND type<>99").size();
    }

    public static boolean isMarked(String encodedUrl) {
        // True only for a row whose sited column holds text, meaning the plugin has been
        // downloaded.
        return db.exists("SELECT id FROM addins WHERE encodedUrl=? AND sited<>''", new String[]{encodedUrl});
    }

    /** installed entries in install order; adult ones (type 2) left out when hideAdult */
    public static List<BookSource> listAll(boolean hideAdult) {
        // Includes the type 99 command entries, which count() leaves out.
        return list(hideAdult ? "WHERE installedAt>0 AND type<>2 ORDER BY installedAt" : "WHERE installedAt>0 ORDER BY installedAt");
    }

    /** downloaded plugins (onlyVisible: not hidden) */
    public static List<BookSource> listVisible(boolean onlyVisible) {
        return list(onlyVisible ? "WHERE sited<>'' AND hidden=0 ORDER BY id" : "WHERE sited<>'' ORDER BY id");
    }

    public static List<BookSource> listInstalled(boolean all) {
        // Returns every non-command row in id order, whether or not it is installed.
        return list("WHERE type<>99 ORDER BY id");
    }

    public static SplitSettings getViewSettings(SiteSource s) {
        return readViewSettings(db.getReadableDatabase(),
                "SELECT viewModel,viewDirection,viewScale,viewOrientation FROM addins WHERE encodedUrl=?", s.encodedUrl);
    }

    /** reader settings stored in a row (model, direction, scale, orientation); defaults while orientation is unset */
    static SplitSettings readViewSettings(SQLiteDatabase sdb, String sql, String key) {
        SplitSettings ss = new SplitSettings();
        try (Cursor c = sdb.rawQuery(sql, new String[]{key})) {
            // The view columns default to -1, so a row that never had settings saved fails the
            // orientation check and returns the untouched new SplitSettings. A missing row does
            // the same.
            if (c.moveToNext() && c.getInt(3) >= 0) {
                ss.model = c.getInt(0);
                ss.direction = c.getInt(1);
                ss.scale = c.getInt(2);
                ss.orientation = c.getInt(3);
            }
        }
        return ss;
    }

    public static void save(SiteSource s, SplitSettings ss) {
        // Once this stores an orientation of 0 or more, readViewSettings returns all four stored
        // values instead of the defaults.
        db.execute("UPDATE addins SET viewModel=?,viewDirection=?,viewScale=?,viewOrientation=? WHERE encodedUrl=?",
                ss.model, ss.direction, ss.scale, ss.orientation, s.encodedUrl);
    }

    /** the command entries of the home list */
    public static Collection<BookSource> defaultItems() {
        return list("WHERE type=99 AND installedAt>0 ORDER BY id");
    }

    /** recent sites, newest first */
    public static void loadInto(ItemStore<BookSource> store) {
        // Rows are added to store as they are read; nothing in store is cleared first.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT url,title FROM recent ORDER BY logTime DESC", null)) {
            while (c.moveToNext()) {
                BookSource b = new BookSource();
                b.url = c.getString(0);
                b.title = c.getString(1);
                store.addItem(b);
            }
        }
    }

    public static void addRecent(String url, String title) {
        // url is the primary key, so opening the same site again replaces its row with a new
        // logTime and moves it to the top of loadInto.
        db.execute("INSERT OR REPLACE INTO recent(url,title,logTime) VALUES(?,?,?)", url, title, new Date().getTime());
    }

    /** a book page of the plugin titled name was opened */
    public static void record(String name, String author) {
        // Matches on title and author together; every matching row is stamped, and none is when
        // nothing matches.
        db.execute("UPDATE addins SET usedAt=? WHERE title=? AND author=?", new Date().getTime(), name, author);
    }

    static final class AddinDbHelper extends DbContext {
        AddinDbHelper(Context context) {
            super(context, "addindb", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // encodedUrl is UNIQUE, and every write here finds its row by it. An empty sited means
            // the plugin has not been downloaded.
            db.execSQL("CREATE TABLE addins(id INTEGER PRIMARY KEY AUTOINCREMENT, encodedUrl TEXT UNIQUE, url TEXT,"
                    + " title TEXT, logo TEXT, intro TEXT, author TEXT, category TEXT, type INT DEFAULT 0, ver INT DEFAULT 0,"
                    + " vip INT DEFAULT 0, filterPattern TEXT, sited TEXT DEFAULT '', src TEXT, installedAt LONG DEFAULT 0,"
                    + " hidden INT DEFAULT 0, viewModel INT DEFAULT -1, viewDirection INT DEFAULT -1, viewScale INT DEFAULT -1,"
                    + " viewOrientation INT DEFAULT -1, usedAt LONG DEFAULT 0)");
            db.execSQL("CREATE TABLE recent(url TEXT PRIMARY KEY, title TEXT, logTime LONG)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
