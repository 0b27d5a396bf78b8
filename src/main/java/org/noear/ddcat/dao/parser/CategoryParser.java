/*
 * Fills three lists for a site page, categories, book summaries and display cells, choosing the
 * list by whether SiteSource reports a category, book-list or cell node. a(o) clears the chosen
 * list and rebuilds it from the node's children in H, while a(o, String...) reads entries from
 * strings. Cell rows from both paths go through addRow, whose layout depends on
 * AppConfig.isTabletLayout(). getCount sums all three list sizes.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.model.Cell;
import org.noear.sited.h;
import org.noear.sited.o;
import org.noear.sited.x;

public class CategoryParser extends BaseStore implements h {
    public final List<Cell> cells = new ArrayList<>();
    public final List<BookBase> categories = new ArrayList<>();
    public final List<BookSummary> books = new ArrayList<>();

    public final int getCount() {
        return cells.size() + categories.size() + books.size();
    }


    /**
     * When isTabletLayout() holds and host.layout is non-empty, a row adds an r cell of type 10,
     * then an n cell of type 0 with its v.a. Otherwise a non-empty r first pads cells to a
     * multiple of three with blank type 1 cells, then adds the r cell between two blank type 11
     * cells; e.g. 4 cells gives mod 1, two pads make 6, and the three new cells make 9.
     */
    private void addRow(BookInfo host, o row) {
        if (AppConfig.isTabletLayout() && !TextUtils.isEmpty(host.layout)) {
            if (!TextUtils.isEmpty(row.r)) {
                cells.add(new Cell(row.r, null, 10));
            }

            if(!TextUtils.isEmpty(row.n)) {
                cells.add(new Cell(row.n, row.v.a, 0));
            }
        } else {
            if (!TextUtils.isEmpty(row.r)) {
                int mod = cells.size() % 3;

                if (mod > 0) {
                    //x2-x3 补位
                    mod = 3 - mod;
                    for (int i = 0; i < mod; i++) {
                        cells.add(new Cell("", null, 1));
                    }
                }

                cells.add(new Cell("", null, 11));
                cells.add(new Cell(row.r, null, 10));
                cells.add(new Cell("", null, 11));
            }

            if(!TextUtils.isEmpty(row.n)) {
                cells.add(new Cell(row.n, row.v.a, 0));
            }
        }
    }

    @Override
    public final void a(o site) {
        if (SiteSource.isCategoryNode(site)) {
            categories.clear();

            for (o item : site.H) {
                BookBase bb = new BookBase();
                bb.name = item.n;
                bb.url = item.v.a;
                bb.logo = item.p;

                categories.add(bb);
            }

        } else if (SiteSource.isBookListNode(site)) {
            books.clear();

            for (o item : site.H) {
                BookSummary bs = new BookSummary();
                bs.name = item.n;
                bs.url = item.v.a;
                bs.logo = item.p;

                books.add(bs);
            }

        } else if (SiteSource.isCellNode(site)) {
            cells.clear();

            BookInfo host = (BookInfo) site;

            for (o row : site.H) {
                addRow(host, row);
            }
        }
    }

    @Override
    public final void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        // Unlike a(o), nothing is cleared here, so entries are added to whatever the lists already
        // hold.
        for (String tmp : strings) {
            c_2 ary = c_2.c(tmp).m();

            if (SiteSource.isCategoryNode(site)) {
                for (c_2 d : ary) {
                    BookBase bb = new BookBase();
                    bb.name = d.b("name").e();
                    bb.url = d.b("url").e();
                    bb.logo = d.b("logo").e();

                    categories.add(bb);
                }

                // The category and book-list branches return after the first string, so later
                // strings are not read; only the cell branch handles every string.
                return;
            }

            if (SiteSource.isBookListNode(site)) {
                for (c_2 d : ary) {
                    BookSummary bs = new BookSummary();
                    bs.name = d.b("name").e();
                    bs.url = d.b("url").e();
                    bs.logo = d.b("logo").e();
                    bs.newSection = d.b("newSection").e();
                    bs.updateTime = d.b("updateTime").e();

                    books.add(bs);
                }

                return;
            }

            if (SiteSource.isCellNode(site)) {
                BookInfo host = (BookInfo) site;

                for (c_2 d : ary) {
                    // Each element becomes a BookInfo row, mapping title to n, url through x to v,
                    // group to r and logo to p, so addRow reads it like a child from H.
                    BookInfo row = new BookInfo(null);
                    row.n = d.b("title").e();
                    row.v = new x(d.b("url").e());
                    row.r = d.b("group").e();
                    row.p = d.b("logo").e();

                    addRow(host, row);
                }
            }
        }
    }
}
