package org.noear.ddcat.dao.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.lite.db.DbContext;

import org.noear.ddcat.App;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.model.SplitSettings;
import org.noear.ddcat.navigation.SectionStoreBase;
import org.noear.ddcat.store.shelf.ShelfStore;

/**
 * Books the user opened: the shelf (liked), the last-read chapter, chapter counts, page positions
 * and reader settings. books.id is the bid the download queue uses.
 */
public final class BookmarkDao {
    static BookDbHelper db;
    static {
        if (db == null) {
            db = new BookDbHelper(App.getAppContext());
        }
    }

    private static String text(String sql, String... args) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    private static int number(int def, String sql, String... args) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToNext() && !c.isNull(0) ? c.getInt(0) : def;
        }
    }

    /** stores the book (by url) and gives the record its id */
    public static void saveBook(BookInfo book, SiteSource source) {
        if (!db.exists("SELECT id FROM books WHERE url=?", new String[]{book.url})) {
            db.execute("INSERT INTO books(url) VALUES(?)", book.url);
        }
        db.execute("UPDATE books SET name=?,author=?,logo=?,source=?,dtype=?,logTime=? WHERE url=?",
                book.name, book.author, book.logo, source.url, book.count(source), new Date().getTime(), book.url);
        book.id = number(0, "SELECT id FROM books WHERE url=?", book.url);
    }

    public static boolean isBookmarked(BookInfo book) {
        return db.exists("SELECT id FROM books WHERE url=? AND liked>0", new String[]{book.url});
    }

    public static boolean isFavorite(BookFlag book) {
        return db.exists("SELECT id FROM books WHERE url=? AND liked>0", new String[]{book.url});
    }

    /** puts the book on the shelf; pinned books go to the top group */
    public static void addBookmark(BookInfo book, SiteSource source, boolean pinned) {
        saveBook(book, source);
        db.execute("UPDATE books SET liked=?,logTime=? WHERE url=?", pinned ? 2 : 1, new Date().getTime(), book.url);
    }

    public static void removeBookmark(BookInfo book) {
        db.execute("UPDATE books SET liked=0 WHERE url=?", book.url);
    }

    public static void clearAll() {
        db.execute("UPDATE books SET liked=0");
    }

    public static void addAll(ShelfStore shelf) {
        for (org.noear.ddcat.model.BookInfo b : shelf.items) {
            if (!db.exists("SELECT id FROM books WHERE url=?", new String[]{b.url})) {
                db.execute("INSERT INTO books(url) VALUES(?)", b.url);
            }
            db.execute("UPDATE books SET name=?,author=?,logo=?,liked=1,dtype=?,logTime=? WHERE url=?",
                    b.title, b.author, b.logo, b.type, new Date().getTime(), b.url);
        }
    }

    /**
     * The shelf, oldest first and pinned books last (ReadingQueue puts each at the top of its tab).
     * The shelf keys a book by its url in name (ReadStep, ChapterLoadCallback); title is shown; type
     * is the content kind that picks the tab; hidden marks new chapters.
     */
    public static List<org.noear.ddcat.model.BookInfo> listShelf() {
        List<org.noear.ddcat.model.BookInfo> list = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT id,url,name,author,logo,source,dtype,readState FROM books WHERE liked>0 ORDER BY liked,logTime", null)) {
            while (c.moveToNext()) {
                org.noear.ddcat.model.BookInfo b = new org.noear.ddcat.model.BookInfo();
                b.id = c.getInt(0);
                b.url = c.getString(1);
                b.name = b.url;
                b.title = c.getString(2);
                b.author = c.getString(3);
                b.logo = c.getString(4);
                b.intro = c.getString(5);
                b.type = c.getInt(6);
                b.hidden = c.getInt(7) == 1;
                list.add(b);
            }
        }
        return list;
    }

    /** opens the database ahead of the first screen that needs it */
    public static void load(Context host) {
        db.getWritableDatabase();
    }

    /** liked books whose name holds txt become favourite matches; "#txt" searches the shelf only */
    public static void setFilter(SectionStoreBase container, String txt) {
        container.favoriteFilter = txt.startsWith("#");
        String key = container.favoriteFilter ? txt.substring(1) : txt;
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT name,url,logo,author FROM books WHERE liked>0 AND name LIKE ? ORDER BY logTime DESC", new String[]{"%" + key + "%"})) {
            while (c.moveToNext()) {
                BookFlag bf = new BookFlag();
                bf.name = c.getString(0);
                bf.url = c.getString(1);
                bf.logo = c.getString(2);
                bf.author = c.getString(3);
                bf.favorite = true;
                container.addMatch(bf);
            }
        }
    }

    /** url of book bid */
    public static String findSourceName(int bid) {
        return text("SELECT url FROM books WHERE id=?", String.valueOf(bid));
    }

    public static String getKeyword(BookInfo book) {
        return text("SELECT lastUrl FROM books WHERE url=?", book.url);
    }

    public static void saveLastSection(String bookUrl, String chapterUrl) {
        db.execute("UPDATE books SET lastUrl=? WHERE url=?", chapterUrl, bookUrl);
    }

    public static void saveProgress(int bid, int chapterCount) {
        db.execute("UPDATE books SET chapterCount=? WHERE id=?", chapterCount, bid);
    }

    /**
     * last known chapter count; -1 when never counted. The update check passes the shelf item's
     * name after the book page's parse has put the site's book name there, so a book is found by
     * its url or its name.
     */
    public static int getLastReadIndex(String bookUrl) {
        return number(-1, "SELECT chapterCount FROM books WHERE url=? OR name=?", bookUrl, bookUrl);
    }

    public static void saveReadState(String bookUrl, int state) {
        db.execute("UPDATE books SET readState=? WHERE url=? OR name=?", state, bookUrl, bookUrl);
    }

    public static int getPageIndex(BookInfo book, String url) {
        return number(0, "SELECT pageIndex FROM positions WHERE bid=? AND url=?", String.valueOf(book.getId()), url);
    }

    public static void savePageIndex(BookInfo book, String url, Integer pageIndex) {
        db.execute("INSERT OR REPLACE INTO positions(bid,url,pageIndex) VALUES(?,?,?)", book.getId(), url, pageIndex);
    }

    public static SplitSettings getViewSettings(BookInfo book) {
        return AddinDao.readViewSettings(db.getReadableDatabase(),
                "SELECT viewModel,viewDirection,viewScale,viewOrientation FROM books WHERE url=?", book.url);
    }

    public static void save(BookInfo book, SplitSettings ss) {
        db.execute("UPDATE books SET viewModel=?,viewDirection=?,viewScale=?,viewOrientation=? WHERE url=?",
                ss.model, ss.direction, ss.scale, ss.orientation, book.url);
    }

    static final class BookDbHelper extends DbContext {
        BookDbHelper(Context context) {
            super(context, "bookdb", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE books(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, name TEXT, author TEXT,"
                    + " logo TEXT, source TEXT, dtype INT, liked INT DEFAULT 0, lastUrl TEXT,"
                    + " chapterCount INT DEFAULT -1, readState INT DEFAULT 0, viewModel INT DEFAULT -1, viewDirection INT DEFAULT -1,"
                    + " viewScale INT DEFAULT -1, viewOrientation INT DEFAULT -1, logTime LONG)");
            db.execSQL("CREATE TABLE positions(bid INT, url TEXT, pageIndex INT, PRIMARY KEY(bid,url))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
