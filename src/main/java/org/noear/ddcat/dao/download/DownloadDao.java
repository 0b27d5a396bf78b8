/*
 * Keeps download bookkeeping in a local SQLite database with two tables: down_queue, holding
 * download tasks with their total, progress and state, and downed, recording which URLs of a book
 * exist and whether each finished. Every static method goes through one helper that is created
 * when the class is first initialised. Adding a task inserts a state-0 row and calls
 * SyncManager.start(). nextPendingTask hands out the oldest state-0 row. updateQueueProgress moves
 * a task to state 9 once its progress reaches its total. Resetting a task to state 0 through
 * setQueueState starts SyncManager again.
 */
package org.noear.ddcat.dao.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.lite.db.DbContext;
import me.lite.db.DbReader;

import org.noear.ddcat.App;
import org.noear.ddcat.model.DownedItem;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.hub.SiteSource;

public final class DownloadDao {

    /**
     * Shared by all static methods; it is built with the application context, so the class does
     * not depend on any Activity.
     */
    static DownloadDbHelper db;
    static {
        if (db == null) {
            db = new DownloadDbHelper(App.getAppContext());
        }
    }

    //是否正在下载
    public static boolean isQueued(BookInfo book, String url) {
        // Only state 9 marks a finished task, so any queue row for this book and URL in another
        // state counts as queued.
        return db.exists("SELECT * FROM  down_queue WHERE bid=? AND state<>9 AND url=?",
                new String[]{book.getId() + "", url});
    }

    //是否已下载
    public static boolean isDowned(BookInfo book, String url) {
        // Only rows with isDowned=1 count; rows written by insertDowned carry 0 until markDowned
        // flips them.
        return db.exists("SELECT * FROM  downed WHERE bid=? AND isDowned=1 AND url=?",
                new String[]{book.getId() + "", url});
    }


    //添加到下载队列
    public static void addToQueue(BookInfo book, SiteSource source, String title, String note, boolean isBook, boolean isSortUp) {
        // The title is checked against, and stored in, the url column, so adding the same book and
        // title twice leaves a single row. SyncManager.start() runs whether or not a row was
        // inserted.
        if (db.exists("SELECT * FROM  down_queue WHERE bid=? AND url=?",
                new String[]{book.getId() + "", title}) == false) {
            db.execute("INSERT INTO down_queue(bid,source,bookUrl,url,bookName,logo,note,isBook,isSortUp,logTime)  VALUES(?,?,?,?,?,?,?,?,?,?);",
                    book.getId(), source.name, book.url, title, book.name, book.logo, note, isBook ? 1 : 0, isSortUp ? 1 : 0, new Date().getTime());
        }

        SyncManager.start();
    }

    /**
     * A new row takes isDowned from the schema default of 1. An existing row, such as one left at
     * 0 by insertDowned, is updated to 1.
     */
    public static void markDowned(int bookId, String url) {
        if (db.exists("SELECT * FROM  downed WHERE bid=? AND url=?",
                new String[]{String.valueOf(bookId), url}) == false) {
            db.execute("INSERT INTO downed(bid,url,logTime)  VALUES(?,?,?);",
                    bookId, url, new Date().getTime());
        } else {
            db.execute("UPDATE downed SET isDowned=1 WHERE bid=? AND url=?", String.valueOf(bookId), url);
        }
    }


    /**
     * Newest tasks come first (id descending). Each column is copied onto a ReadRecord field.
     * offsetY gets the String.hashCode of the url column, the same hash that getDownedHashes
     * returns for finished URLs.
     */
    public static List<ReadRecord> listQueue() {
        List<ReadRecord> result = new ArrayList<>();

        DbReader cursor = db.query("SELECT * FROM down_queue ORDER BY id DESC");
        while (cursor.read()) {
            ReadRecord model = new ReadRecord();
            model.chapterIndex = cursor.getInt("id");//id

            model.chapterTitle = cursor.getString("source");//source
            model.bookName = cursor.getString("bookUrl");
            model.bookId = cursor.getString("bookName");
            model.bookUrl = cursor.getString("logo");
            model.cover = cursor.getString("note");
            model.pageIndex = cursor.getInt("bid");

            model.intro = cursor.getString("url");
            model.width = cursor.getInt("total");
            model.height = cursor.getInt("progress");
            model.offsetX = cursor.getInt("state");
            model.downloaded = cursor.getInt("isBook") > 0;
            model.pinned = cursor.getInt("isSortUp") > 0;
            model.offsetY = model.intro.hashCode();
            result.add(model);
        }
        cursor.close();
        return result;
    }

    /**
     * A null url removes every queued row of the book; otherwise only the row with that URL is
     * removed.
     */
    public static void deleteQueue(int bid, String url) {
        if (url == null) {
            db.execute("DELETE FROM down_queue WHERE bid=?", bid);
        } else {
            db.execute("DELETE FROM down_queue WHERE bid=? AND url=?", bid, url);
        }
    }

    /**
     * Mirrors deleteQueue: a null url clears all downed rows of the book.
     */
    public static void deleteDowned(int bid, String url) {
        if (url != null) {
            db.execute("DELETE FROM downed WHERE bid=? AND url=?", bid, url);
        } else {
            db.execute("DELETE FROM downed WHERE bid=?", bid);
        }
    }

    /**
     * Records a URL as known but not downloaded (isDowned=0). If a row for this book and URL
     * already exists, its flag is left unchanged, unlike markDowned, which sets it to 1.
     */
    public static void insertDowned(int bookId, String url) {
        if (db.exists("SELECT * FROM  downed WHERE bid=? AND url=?",
                new String[]{String.valueOf(bookId), url}) == false) {
            db.execute("INSERT INTO downed(bid,url,logTime,isDowned)  VALUES(?,?,?,0);",
                    bookId, url, new Date().getTime());
        }
    }

    public static void clearQueue() {
        db.execute("DELETE FROM down_queue");
    }

    public static void clearDowned() {
        db.execute("DELETE FROM downed");
    }

    /**
     * Picks the lowest id still in state 0 and returns null when none is waiting. LIMIT 1 means
     * the loop body runs at most once.
     */
    public static ReadRecord nextPendingTask() {
        ReadRecord model = null;

        DbReader cursor = db.query("SELECT * FROM down_queue WHERE state=0 ORDER BY id ASC LIMIT 1");
        while (cursor.read()) {
            model = new ReadRecord();
            model.chapterIndex = cursor.getInt("id");//id

            model.chapterTitle = cursor.getString("source");//source
            model.bookName = cursor.getString("bookUrl");
            model.bookId = cursor.getString("bookName");
            model.bookUrl = cursor.getString("logo");
            model.cover = cursor.getString("note");
            model.pageIndex = cursor.getInt("bid");

            model.intro = cursor.getString("url");
            model.width = cursor.getInt("total");
            model.height = cursor.getInt("progress");
            model.offsetX = cursor.getInt("state");
            model.downloaded = cursor.getInt("isBook") > 0;
            model.pinned = cursor.getInt("isSortUp") > 0;
            model.offsetY = model.intro.hashCode();
        }
        cursor.close();
        return model;
    }

    /**
     * Returns the rows still at isDowned=0, that is, URLs added by insertDowned and not yet passed
     * to markDowned.
     */
    public static List<DownedItem> listUndowned() {
        List<DownedItem> result = new ArrayList<>();

        DbReader cursor = db.query("SELECT * FROM downed WHERE isDowned=0");
        while (cursor.read()) {
            DownedItem model = new DownedItem();
            model.id = cursor.getInt("id");//id
            model.bookId = cursor.getInt("bid");
            model.isDowned = cursor.getInt("isDowned");
            model.url = cursor.getString("url");
            result.add(model);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns one String.hashCode per finished URL of the book, for comparison with
     * ReadRecord.offsetY values.
     */
    public static List<Integer> getDownedHashes(BookInfo book) {
        List<Integer> result = new ArrayList<>();

        DbReader cursor = db.query("SELECT url FROM downed WHERE bid=" + book.getId() + " AND isDowned=1");
        while (cursor.read()) {
            result.add(cursor.getString("url").hashCode());
        }
        cursor.close();

        return result;
    }

    public static void setQueueState(int id, int state) {
        db.execute("UPDATE down_queue SET state=? WHERE id=?", state, id);
        // Setting a task back to 0 makes it eligible for nextPendingTask again, and SyncManager is
        // started for it.
        if (state == 0) {
            SyncManager.start();
        }
    }

    public static void updateQueueProgress(int id, int total, int progress) {
        db.execute("UPDATE down_queue SET total=?,progress=? WHERE id=?", total, progress, id);
        // For example, total 20 with progress 20 moves the row to state 9, while 20 with 19 does
        // not. A total of 0 never completes a task here, even at progress 0.
        if (total > 0 && total == progress) {
            setQueueState(id, 9);//处于下载完成状态
        }
    }

    static final class DownloadDbHelper extends DbContext {

        public DownloadDbHelper(Context context) {
            // Database file "downdb" at schema version 3. This number must match the last step
            // handled in onUpgrade.
            super(context, "downdb", 3);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // A fresh database gets the full version-3 schema at once, including isDowned and
            // isSortUp, so onUpgrade only runs on older files.
            db.execSQL("create table downed (" +
                    "id integer primary key autoincrement," +
                    "bid integer," +
                    "url varchar(100)," +
                    "isDowned integer DEFAULT 1," +
                    "logTime long" +
                    ");");
            db.execSQL("CREATE INDEX IX_downed_bid ON downed (bid);");

            db.execSQL("create table down_queue (" +
                    "id integer primary key autoincrement," +
                    "bid integer," +
                    "source varchar(20)," +
                    "logo varchar(100)," +
                    "bookName varchar(50)," +
                    "bookUrl varchar(100)," +
                    "note varchar(50)," +
                    "url varchar(100)," +
                    "isBook integer," +
                    "isSortUp integer DEFAULT 0," +
                    "total integer DEFAULT 0," +
                    "progress integer DEFAULT 0," +
                    "state integer DEFAULT 0," +
                    "logTime long" +
                    ");");
            db.execSQL("CREATE INDEX IX_down_queue_bid ON down_queue (bid);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int curVer, int newVer) {
            // The steps run in order, and curVer is raised after each one, so a version-1 database
            // receives both added columns in a single call.
            if (curVer < 2) {
                try {
                    // A failing ALTER, for example when the column already exists, is only
                    // printed. The version is still advanced afterwards.
                    db.execSQL("ALTER TABLE downed ADD `isDowned` integer  DEFAULT 1 NOT NULL;");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                db.setVersion(2);
                curVer = 2;
            }

            if (curVer < 3) {
                try {
                    db.execSQL("ALTER TABLE down_queue ADD `isSortUp` integer  DEFAULT 0 NOT NULL;");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                db.setVersion(3);
            }
        }

    }
}
