/*
 * Collects BookSummary entries from strings passed to a(o, String...), appending them to the
 * public books list. Each string goes through c_2.c, and only when the result passes k() are its
 * elements read for name, url, logo, author, newSection, updateTime and status. The one-argument
 * a(o) does nothing here.
 */
package org.noear.ddcat.dao.parser;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.model.BookSummary;
import org.noear.sited.h;
import org.noear.sited.o;

public abstract class AbstractBookListParser extends BaseStore implements h {
    /**
     * Nothing in this class clears it, so entries from successive calls accumulate.
     */
    public List<BookSummary> books = new ArrayList<>();

    @Override
    public final void a(o site) {
    }

    @Override
    public final void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String json : strings) {
            c_2 array = c_2.c(json);

            if (array.k()) {
                for (c_2 v1 : array) {
                    String name = v1.b("name").e();

                    // At access level 0, entries whose name SourceRegistry.isUrlSource accepts are
                    // skipped rather than added.
                    if(Session.accessLevel == 0 && SourceRegistry.isUrlSource(name)) {
                        continue;
                    }

                    BookSummary bf = new BookSummary();
                    bf.name = name;
                    bf.url = v1.b("url").e();
                    bf.logo = v1.b("logo").e();

                    bf.author = v1.b("author").e();
                    bf.newSection = v1.b("newSection").e();
                    bf.updateTime = v1.b("updateTime").e();
                    bf.status = v1.b("status").e();

                    this.books.add(bf);
                }
            }
        }
    }

}
