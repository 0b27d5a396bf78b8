/*
 * Turns search hits into BookFlag records and passes each to the subclass through onResult, after
 * asking isDuplicate about its name. a(o) builds one record from the node's own fields, taking
 * source details from the SiteSource's defaultNode; a(o, String...) builds one per element of each
 * string, taking source details from getBookInfo on the element's url. This class keeps no record
 * of names, so any de-duplication rests on the subclass.
 */
package org.noear.ddcat.dao.parser;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookFlag;
import org.noear.sited.h;
import org.noear.sited.o;

public abstract class AbstractSearchResultParser extends BaseStore implements h {
    protected abstract boolean isDuplicate(String name);
    protected abstract void onResult(BookFlag bf);

    @Override
    public final void a(o site) {
        // The node must be a BookInfo whose F is a SiteSource; any other type fails these casts
        // with ClassCastException.
        BookInfo site2 = (BookInfo) site;

        if (isDuplicate(site.n)) {
            return;
        }

        BookFlag bf = new BookFlag();
        BookInfo site3 = ((SiteSource) site2.F).defaultNode;

        bf.sourceName = site3.getSourceName();
        bf.sourceLogo = site3.getSourceLogo();
        bf.type = site3.getType();

        bf.name = site.n;
        bf.url = site.v.a;

        bf.logo = site.p;
        // Set to empty strings; only name, url, logo and siteName come from the node.
        bf.updateTime = "";
        bf.newSection = "";
        bf.author = "";
        bf.status = "";

        bf.siteName = site2.F.B;


        onResult(bf);
    }

    @Override
    public final void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        BookInfo site2 = (BookInfo) site;

        for (String json : strings) {
            c_2 data = c_2.c(json);

            if (data.k()) {
                for (c_2 v2 : data) {
                    String name = v2.b("name").e();

                    if (!isDuplicate(name)) {
                        BookFlag bf = new BookFlag();
                        bf.name = name;
                        bf.url = v2.b("url").e();

                        bf.logo = v2.b("logo").e();
                        bf.updateTime = v2.b("updateTime").e();
                        bf.newSection = v2.b("newSection").e();
                        bf.author = v2.b("author").e();
                        bf.status = v2.b("status").e();

                        bf.siteName = site2.F.B;
                        bf.bookTag = v2.b("btag").e();

                        // Source name, logo and type are looked up per result url here, unlike
                        // a(o), which always uses defaultNode.
                        BookInfo site3 = ((SiteSource) site2.F).getBookInfo(bf.url);

                        bf.sourceName = site3.getSourceName();
                        bf.sourceLogo = site3.getSourceLogo();
                        bf.type = site3.getType();
                        onResult(bf);
                    }
                }
            }
        }
    }
}
