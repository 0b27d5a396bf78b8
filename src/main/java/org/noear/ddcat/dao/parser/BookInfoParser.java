/*
 * Gathers book details and an ordered section list from the strings passed to a(o, String...). The
 * header fields, name, author, intro, logo, updateTime and sectionsAscending, are filled once,
 * from an info-node string while name is still empty; sections from every string are appended.
 * onSectionAdded is an empty hook that subclasses can override to react to each new section.
 */
package org.noear.ddcat.dao.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import noear.snacks.c_2;

import org.noear.ddcat.store.BaseStore;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.sited.h;
import org.noear.sited.o;

public class BookInfoParser extends BaseStore implements h {
    public String name;
    public String author;
    public String intro;
    public String logo;
    public String updateTime;
    public boolean sectionsAscending;
    public final List<ChapterData> sections = new ArrayList<>();
    public String url;

    /**
     * Returns null for an index outside 0..size-1 rather than throwing.
     */
    public final ChapterData getSection(int index) {
        if (sections == null || index >= sections.size() || index < 0) {
            return null;
        }
        return sections.get(index);
    }

    public void clear() {
        sections.clear();
    }

    public void onSectionAdded(ChapterData section) {

    }

    public BookInfoParser(String url) {
        this.url = url;
    }

    @Override
    public final void a(o site) {
    }

    public final int getSectionCount() {
        return sections.size();
    }

    @Override
    public void a(o site, String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }

        for (String json : strings) {
            c_2 map = c_2.c(json);
            boolean isInfo = SiteSource.isInfoNode(site);

            if(isInfo && TextUtils.isEmpty(name)) {
                name = map.b("name").e();
                author = map.b("author").e();
                intro = map.b("intro").e();
                logo = map.b("logo").e();
                updateTime = map.b("updateTime").e();
                // Any isSectionsAsc value above 0 means ascending; 0 or a negative value gives
                // false.
                sectionsAscending = (map.b("isSectionsAsc").c()>0);
            }

            c_2 sections = map.b("sections");

            for (c_2 kv : sections.m()) {

                ChapterData chapterData = new ChapterData();
                chapterData.chapterTitle = kv.b("name").e();
                chapterData.url = kv.b("url").e();

                // order is the count before the add, so it equals the section's index: with two
                // sections held, the new one gets order 2.
                chapterData.order = this.getSectionCount();
                this.sections.add(chapterData);
                this.onSectionAdded(chapterData);
            }

            Log.v("loadByJsonData:", json);
        }
    }
}
